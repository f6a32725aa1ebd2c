package com.alibaba.android.rimet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.rimet.tab.widgetv2.BaseTabAppButton;
import com.alibaba.android.rimet.tab.widgetv2.home.HomeMoreGridAdapter;
import com.alibaba.android.rimet.tab.widgetv2.home.HomeMoreSingleGroupGridAdapter;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this host (no test; run with -Dtest=StartApp): starts the launcher activity,
 * or the one named by -Dstart=<class> with string extras from -Dextras=k=v,k2=v2 (a value
 * "@<class>{json}" is that Serializable class read from the JSON), brings it to
 * resumed (unless it finishes in its onCreate, which is printed), runs the main looper, follows the pages it opens in this app, prints each page's texts
 * and every intent started, and saves a PNG of each window under target/screens/ (again after
 * each click, as page<N>-<id>.png).
 * -Dprefs=file:key=value;... stores preferences first (true/false as booleans, 7L as longs, 7i as
 * ints, else strings), and -Dclick=id,... clicks the views of these id names (or tags, or a tab app's id:
 * its entry in the "more" sheet while that shows, else its button on a bar or in a drawer)
 * wherever a page shows them;
 * pull:id pulls that view up, and back presses back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        String start = System.getProperty("start", "");
        if (start.isEmpty() || start.startsWith("$")) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0);
            start = info.activityInfo.name;
        }
        String extras = System.getProperty("extras", "");
        if (!extras.isEmpty() && !extras.startsWith("$")) {
            for (String pair : extras.split(",(?=[\\w.]+=)")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? kv[1] : "";
                int json = value.indexOf('{');
                if (value.startsWith("@") && json > 0) {
                    intent.putExtra(kv[0], (java.io.Serializable) new com.google.gson.Gson().fromJson(
                            value.substring(json), Class.forName(value.substring(1, json))));
                } else {
                    intent.putExtra(kv[0], value);
                }
            }
        }
        String prefs = System.getProperty("prefs", "");
        if (!prefs.isEmpty() && !prefs.startsWith("$")) {
            for (String entry : prefs.split(";")) {
                String[] fkv = entry.split("[:=]", 3);
                android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                        .getSharedPreferences(fkv[0], 0).edit();
                if (fkv[2].equals("true") || fkv[2].equals("false")) {
                    editor.putBoolean(fkv[1], Boolean.parseBoolean(fkv[2])).commit();
                } else if (fkv[2].matches("-?\\d+L")) {
                    editor.putLong(fkv[1], Long.parseLong(fkv[2].substring(0, fkv[2].length() - 1))).commit();
                } else if (fkv[2].matches("-?\\d+i")) {
                    editor.putInt(fkv[1], Integer.parseInt(fkv[2].substring(0, fkv[2].length() - 1))).commit();
                } else {
                    editor.putString(fkv[1], fkv[2]).commit();
                }
            }
        }
        String clicks = System.getProperty("click", "");
        intent.setClassName(RuntimeEnvironment.getApplication(), start);
        // the host's media player plays any video source for 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        for (int page = 1; page <= 5 && intent != null; page++) {
            System.out.println("== page " + page + ": " + intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, intent).create();
            Activity activity = controller.get();
            // as on a device, a page that finishes in its onCreate goes no further
            boolean finished = activity.isFinishing();
            if (finished) {
                System.out.println("finished: " + cls.getName());
            } else {
                controller.start().postCreate(null).resume().visible();
            }
            idle();
            save("page" + page);
            for (String click : clicks.startsWith("$") ? new String[0] : clicks.split(",")) {
                String id = click.replaceFirst("^pull:", "");
                View view = find(id, activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
                if (id.equals("back") && !activity.isFinishing()) {
                    activity.onBackPressed();
                    System.out.println(activity.isFinishing() ? "back: the page finishes" : "back");
                    idle();
                    save("page" + page + "-back");
                } else if (!id.isEmpty() && view != null && view.isShown()) {
                    System.out.println("click: " + click);
                    if (id.equals(click)) {
                        view.performClick();
                    } else {
                        pullUp(view);
                    }
                    idle();
                    save("page" + page + "-" + id);
                }
            }
            Intent next = null;
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started + " extras=" + started.getExtras());
                if (next == null && started.getComponent() != null && started.getComponent()
                        .getPackageName().equals(activity.getPackageName())) {
                    next = started;
                }
            }
            intent = next;
            if (finished) {
                controller.destroy();
            } else if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Lets the page's loads off the main thread (images, animations) arrive, runs the main looper
     * for 2 s, and lets the loads that this started arrive too.
     */
    private static void idle() throws InterruptedException {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    /** Runs the main looper until it has had nothing new for a quarter of a second (at most 5 s). */
    private static void settle() throws InterruptedException {
        for (int quiet = 0, round = 0; quiet < 5 && round < 100; round++) {
            Thread.sleep(50);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * While the "more" sheet shows, its cell of the tab app of this id; else the view of this id,
     * or else the one tagged with its name (e.g. a Fern seat's app id), or else the shown button
     * or list entry of the tab app of this id.
     */
    private static View find(String tag, int id) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            View view = root == null || id != 0 ? null : findApp(root, tag, true);
            view = view != null || root == null || tag.isEmpty() ? view : id != 0 ? root.findViewById(id) : root.findViewWithTag(tag);
            view = view != null || root == null || id != 0 ? view : findApp(root, tag, false);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View findApp(View view, String appId, boolean sheetOnly) {
        IHomeTabApp app = null;
        if (view instanceof BaseTabAppButton && !sheetOnly) {
            app = ((BaseTabAppButton) view).getHomeApp();
        } else if (view.getParent() instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) view.getParent()).getChildViewHolder(view);
            app = holder instanceof HomeMoreGridAdapter.AppViewHolder ? ((HomeMoreGridAdapter.AppViewHolder) holder).app
                    : holder instanceof HomeMoreSingleGroupGridAdapter.AppViewHolder ? ((HomeMoreSingleGroupGridAdapter.AppViewHolder) holder).app : null;
        }
        if (app != null && appId.equals(app.getAppId()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findApp(((ViewGroup) view).getChildAt(i), appId, sheetOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's pull up from the view's middle by a third of its window, in ten steps. */
    private static void pullUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 16, action, x,
                    y - root.getHeight() / 3f * Math.min(step, 10) / 10, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static final java.util.Set<String> SCREENS = new java.util.HashSet<>();

    /**
     * Prints the texts of every window on screen and draws them, in order, into one PNG (a name
     * saved before, such as a click repeated on the same page, gets -2, -3, ...).
     */
    private static void save(String shot) throws Exception {
        String screen = shot;
        for (int n = 2; !SCREENS.add(screen); n++) {
            screen = shot + "-" + n;
        }
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        Bitmap bitmap = null;
        Canvas canvas = null;
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root == null || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (bitmap == null) {
                int w = Math.max(root.getWidth(), 1);
                int h = Math.max(root.getHeight(), 1);
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
            printTexts(root);
        }
        if (bitmap != null) {
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, screen + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getAbsolutePath());
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
