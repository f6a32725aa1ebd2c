/*
 * Picks one of three time-of-day scenes, each with a light and a dark image URL, animation name
 * and drawable fallback, and warms up the resources of the scenes not currently shown.
 * preloadWhenIdle, on a fold or large screen and on the main thread, queues an idle callback that
 * runs preloadOthers. preloadOthers starts a ThemeResourceLoader load through preload for each
 * remaining scene and counts the results in markPreloaded. Once the expected count is reached, the
 * static flag for that theme is set, and both entry points then skip further work for it. Every
 * method except preloadOthers, markPreloaded and the two constructors first asks InstrumentAPI
 * whether the surgeon hook supports its id; if it does, the hook's result is returned instead of
 * running the body.
 */
package com.alibaba.android.rimet.biz.fold;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DensityUtil;
import unnamed.LoadResult;
import unnamed.LoadTask;
import unnamed.ThemeResourceLoader;

public class DualThemeLoader {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Immutable bundle of one scene's title string and its light and dark variants; each accessor
     * takes isDark and returns the dark field when true and the light field otherwise.
     */
    public static class SceneConfig {
        private static transient ISurgeon $surgeonFlag;

        @StringRes
        public final int titleRes;
        @DrawableRes
        public final int lightFallbackRes;
        @DrawableRes
        public final int darkFallbackRes;
        public final String lightImageUrl;
        public final String darkImageUrl;
        public final String lightLottieName;
        public final String darkLottieName;

        /**
         * The argument order differs from the field order: the two image URLs, then the two
         * animation names, then the two drawable fallbacks, each with light before dark.
         */
        public SceneConfig(@StringRes int titleRes, String lightImage, String darkImage, String lightLottie, String darkLottie, @DrawableRes int lightFallback, @DrawableRes int darkFallback) {
            this.titleRes = titleRes;
            this.lightImageUrl = lightImage;
            this.darkImageUrl = darkImage;
            this.lightLottieName = lightLottie;
            this.darkLottieName = darkLottie;
            this.lightFallbackRes = lightFallback;
            this.darkFallbackRes = darkFallback;
        }

        public String imageUrl(boolean isDark) {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "-3324481") ? (String) surgeon.surgeon$dispatch("-3324481", new Object[]{this, Boolean.valueOf(isDark)}) : isDark ? this.darkImageUrl : this.lightImageUrl;
        }

        public String lottieName(boolean isDark) {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "628093431") ? (String) surgeon.surgeon$dispatch("628093431", new Object[]{this, Boolean.valueOf(isDark)}) : isDark ? this.darkLottieName : this.lightLottieName;
        }

        @DrawableRes
        public int fallbackRes(boolean isDark) {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "1775881927") ? ((Integer) surgeon.surgeon$dispatch("1775881927", new Object[]{this, Boolean.valueOf(isDark)})).intValue() : isDark ? this.darkFallbackRes : this.lightFallbackRes;
        }

        @StringRes
        public int getTitleRes() {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "1757409288") ? ((Integer) surgeon.surgeon$dispatch("1757409288", new Object[]{this})).intValue() : this.titleRes;
        }
    }

    public static final SceneConfig morningScene = new SceneConfig(R.string.dt_default_dual_text_scene1, "https://cdn.example/ddmedia/iwElAqNqcGcDBgQABQAGsOKqnIJck9m9CkQ-crkPSQAH0kh4h24IAAmqb3Blbi50b29scwoAC9IAAfBJ.jpg", "https://cdn.example/ddmedia/iwElAqNqcGcDBgQABQAGsEUT9xZ6ctTDCkQ-h_nvZAAH0kh4h24IAAmqb3Blbi50b29scwoAC9IAAfR1.jpg", "default_dual_lottie_morning_light", "default_dual_lottie_morning_dark", R.drawable.default_dual_fallback_morning_light, R.drawable.default_dual_fallback_morning_dark);
    public static final SceneConfig middayScene = new SceneConfig(R.string.dt_default_dual_text_scene2, "https://cdn.example/ddmedia/iwELAqNqcGcDBgQABQAGsAVBan2JIeNpCkQ-nWZtHwAH0kh4h24IAAmqb3Blbi50b29scwoAC9IAAI4K.jpg", "https://cdn.example/ddmedia/iwElAqNqcGcDBgQABQAGsHGJr8i5vzUoCkQ-rDIu4QAH0kh4h24IAAmqb3Blbi50b29scwoAC9IAAI5R.jpg", "default_dual_lottie_midday_light", "default_dual_lottie_midday_dark", R.drawable.default_dual_fallback_midday_light, R.drawable.default_dual_fallback_midday_dark);
    public static final SceneConfig eveningScene = new SceneConfig(R.string.dt_default_dual_text_scene3, "https://cdn.example/ddmedia/iwELAqNqcGcDBgQABQAGsLGp-s-Bm59YCkQ-ugOjHQAH0kh4h24IAAmqb3Blbi50b29scwoAC9IAALg4.jpg", "https://cdn.example/ddmedia/iwElAqNqcGcDBgQABQAGsAM7eQi0pb5nCkQ-xKyvcQAH0kh4h24IAAmqb3Blbi50b29scwoAC9IAALiD.jpg", "default_dual_lottie_evening_light", "default_dual_lottie_evening_dark", R.drawable.default_dual_fallback_evening_light, R.drawable.default_dual_fallback_evening_dark);
    /**
     * The order of this array sets the order in which preloadOthers starts loads, and its length
     * minus one is the number of results that marks a theme as preloaded.
     */
    public static final SceneConfig[] scenes = {morningScene, middayScene, eveningScene};
    /**
     * Set only by markPreloaded and never reset here; being static, it is shared by every activity
     * in the process.
     */
    public static boolean darkPreloaded = false;
    public static boolean lightPreloaded = false;

    public static LoadTask<LoadResult> preload(Context context, SceneConfig scene, boolean isDark) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1836401457")) {
            return (LoadTask) surgeon.surgeon$dispatch("-1836401457", new Object[]{context, scene, Boolean.valueOf(isDark)});
        }
        // Takes the image URL and animation name that match the theme, so a dark load never asks
        // for light assets.
        return ThemeResourceLoader.load(context, scene.imageUrl(isDark), scene.lottieName(isDark));
    }

    public static void preloadWhenIdle(Activity activity, SceneConfig scene) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1519854585")) {
            surgeon.surgeon$dispatch("1519854585", new Object[]{activity, scene});
            return;
        }
        // Returns silently for a null activity or scene and on screens that are neither fold nor
        // large, so other devices do no preloading.
        if (activity == null || scene == null || !(DensityUtil.isFoldScreen(activity) || DensityUtil.isLargeScreen())) {
            return;
        }
        // Only a main-thread caller queues the preload; a call from any other thread returns
        // without effect.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The theme is sampled now and captured by the idle callback, so a theme change before
            // the main thread goes idle still preloads the earlier theme.
            boolean isDarkMode = ThemeHelper.isDarkMode();
            if (isDarkMode) {
                if (darkPreloaded) {
                    return;
                }
            } else if (lightPreloaded) {
                return;
            }
            // The application context is preferred, and the activity itself is used only when
            // getApplicationContext returns null.
            Context activityContext = activity.getApplicationContext();
            if (activityContext == null) {
                activityContext = activity;
            }
            // A separate final copy is needed because activityContext is reassigned above and so
            // cannot be captured by the lambda.
            Context finalActivityContext = activityContext;
            // Load the other scenes once the main thread has nothing else to do.
            Looper.myQueue().addIdleHandler(() -> preloadOthers(isDarkMode, scene, finalActivityContext));
        }
    }

    @NonNull
    public static SceneConfig currentScene() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "571112344")) {
            return (SceneConfig) surgeon.surgeon$dispatch("571112344", new Object[0]);
        }
        // Hours 0–4 and 18–23 give evening, 5–11 morning and 12–17 midday; e.g. 03:00 still shows
        // the evening scene.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour < 5 ? eveningScene : hour < 12 ? morningScene : hour < 18 ? middayScene : eveningScene;
    }

    /**
     * Runs as the body of a MessageQueue.IdleHandler, and every path returns false, which makes
     * the queue drop the handler after one run. The flag is checked again because it may have been
     * set between queueing and idle time.
     */
    public static boolean preloadOthers(boolean isDark, SceneConfig preLoadedScene, Context context) {
        if (isDark ? darkPreloaded : lightPreloaded) {
            return false;
        }
        // With the three scenes and the shown scene among them, two loads start and the flag is
        // set on the second result. If preLoadedScene is not in scenes, all three load, and the
        // flag is set on the second of the three results.
        int preloadSceneCount = scenes.length - 1;
        // A new counter for each call, shared only by this call's subscriptions, so results from
        // an earlier call never count toward this one.
        AtomicInteger counter = new AtomicInteger(0);
        for (SceneConfig other : scenes) {
            if (other != preLoadedScene) {
                preload(context, other, isDark).subscribe(result -> markPreloaded(counter, preloadSceneCount, isDark, result));
            }
        }
        return false;
    }

    /**
     * Every delivered result counts, whatever its content, so a failed load still moves the theme
     * toward its flag. Only the result that brings the count exactly to preloadSceneCount sets the
     * flag; later results leave it unchanged.
     */
    public static void markPreloaded(AtomicInteger counter, int preloadSceneCount, boolean isDark, LoadResult result) {
        if (counter.incrementAndGet() == preloadSceneCount) {
            if (isDark) {
                darkPreloaded = true;
            } else {
                lightPreloaded = true;
            }
        }
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private DualThemeLoader() {
    }
}
