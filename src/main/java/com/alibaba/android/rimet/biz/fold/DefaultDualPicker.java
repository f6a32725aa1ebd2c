/*
 * Supplies the image-and-text pairs for the activity's non-Lottie emotion layout from two fixed
 * tables. sceneForHour maps the local hour to a time-of-day scene or to null. pickDefaultItem
 * falls back to a random entry of the message pool when there is no scene.
 */
package com.alibaba.android.rimet.biz.fold;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alibaba.android.rimet.dkkhb.R;

import java.util.Calendar;
import java.util.Random;

public class DefaultDualPicker {
    /**
     * Nine messages; several share a GIF but each has its own text resource.
     */
    public static DualImageItem[] messages = new DualImageItem[]{
            new DualImageItem(R.string.dt_default_dual_text_msg1, "https://media.cdn.example/dual/emotion-1.gif"),
            new DualImageItem(R.string.dt_default_dual_text_msg2, "https://media.cdn.example/dual/emotion-2.gif"),
            new DualImageItem(R.string.dt_default_dual_text_msg3, "https://media.cdn.example/dual/emotion-3.gif"),
            new DualImageItem(R.string.dt_default_dual_text_msg4, "https://media.cdn.example/dual/emotion-4.gif"),
            new DualImageItem(R.string.dt_default_dual_text_msg5, "https://media.cdn.example/dual/emotion-5.gif"),
            new DualImageItem(R.string.dt_default_dual_text_msg6, "https://media.cdn.example/dual/emotion-6.gif"),
            new DualImageItem(R.string.dt_default_dual_text_msg7, "https://media.cdn.example/dual/emotion-4.gif"),
            new DualImageItem(R.string.dt_default_dual_text_msg8, "https://media.cdn.example/dual/emotion-3.gif"),
            new DualImageItem(R.string.dt_default_dual_text_msg9, "https://media.cdn.example/dual/emotion-7.gif")};
    /**
     * The indexes are fixed by sceneForHour's hour windows: index 0 is morning and index 4 covers
     * both late night and early morning. Reordering these changes which text appears when.
     */
    public static DualImageItem[] scenes = new DualImageItem[]{
            new DualImageItem(R.string.dt_default_dual_text_scene1, "https://media.cdn.example/dual/emotion-4.gif"),
            new DualImageItem(R.string.dt_default_dual_text_scene2, "https://media.cdn.example/dual/emotion-3.gif"),
            new DualImageItem(R.string.dt_default_dual_text_scene3, "https://media.cdn.example/dual/emotion-1.gif"),
            new DualImageItem(R.string.dt_default_dual_text_scene4, "https://media.cdn.example/dual/emotion-8.gif"),
            new DualImageItem(R.string.dt_default_dual_text_scene5, "https://media.cdn.example/dual/emotion-9.gif")};

    @NonNull
    public static DualImageItem pickDefaultItem() {
        // Never returns null as long as messages is not empty.
        DualImageItem dualImageItem = DefaultDualPicker.sceneForHour();
        return dualImageItem == null ? DefaultDualPicker.randomMessage() : dualImageItem;
    }

    public static DualImageItem randomMessage() {
        // A fresh Random is used on each call, giving a uniform index from 0 to 8 with the current
        // nine entries.
        int index = new Random().nextInt(messages.length);
        return messages[index];
    }

    /**
     * Uses device-local time.
     */
    public static DualImageItem sceneForHour() {
        DualImageItem dualImageItem;
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23. Hours 6–8 give scene 0, hour 12 gives scene 1, hours
        // 14–15 give scene 2, 17–18 give scene 3, and 22–23 and 0–3 give scene 4. Every other hour
        // gives null, for example 13:30 gives hour 13.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 9) {
            dualImageItem = scenes[0];
        } else if (hour >= 12 && hour < 13) {
            dualImageItem = scenes[1];
        } else if (hour >= 14 && hour < 16) {
            dualImageItem = scenes[2];
        } else if (hour >= 17 && hour < 19) {
            dualImageItem = scenes[3];
        } else {
            dualImageItem = null;
            if (hour >= 22) {
                dualImageItem = scenes[4];
            } else {
                dualImageItem = null;
                if (hour < 4) {
                    dualImageItem = scenes[4];
                }
            }
        }
        return dualImageItem;
    }

    /**
     * Pairs a string resource id for the caption with the URL of the GIF shown above it.
     */
    public static class DualImageItem {
        @StringRes
        public int textRes;
        public String url;

        public DualImageItem(@StringRes int textRes, String url) {
            this.textRes = textRes;
            this.url = url;
        }
    }
}
