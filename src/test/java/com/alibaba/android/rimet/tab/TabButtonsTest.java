/*
 * Covers three kinds of bottom tab button: HomeBottomTabButton in the legacy bar,
 * FernHomeBottomTabButton, and TabSeatAppButton in the custom bar. Legacy tests start
 * LaunchHomeActivity with stored switches and find buttons by app id through mHomeTab. The others
 * build a button on a plain activity and bind a stand-alone app from app(). Each test checks how
 * labels, icons, alpha cross-fades, badges, themes, skins and Lottie selection follow the app's
 * notifications and the shared ThemeObserver and SkinManager, which tearDown clears so one test's
 * colours cannot leak into the next. app() is also used by MoreSeatTest.
 */
package com.alibaba.android.rimet.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;
import com.alibaba.android.dingtalkbase.themes.CustomThemeObject;
import com.alibaba.android.dingtalkbase.themes.ThemeObserver;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;
import com.alibaba.android.rimet.biz.home.v2.tabapp.discovery.DiscoveryFragment;
import com.alibaba.android.rimet.biz.home.widget.HomeBottomTabBar;
import com.alibaba.android.rimet.biz.home.widget.HomeBottomTabButton;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.custom.theme.TabAppButtonTheme;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.TabSeatAppButton;
import com.alibaba.dingtalk.launcherbase.home.ImageNoticeModel;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel.TYPE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseHomeTabApp;
import unnamed.ConversationSyncer;
import unnamed.FontIconDrawable;
import unnamed.NoticeItem;
import unnamed.SkinManager;
import unnamed.TabAppService;
import unnamed.TabButtonStyle;
import unnamed.TintedIconDrawable;

@RunWith(RobolectricTestRunner.class)
public class TabButtonsTest {
    private Activity activity;

    /**
     * Writes an ab_test switch synchronously; tests set it before building a button, or partway
     * through, as legacyBadgeStylesFollowTheRedViewSwitch does, to change how later updates
     * render.
     */
    static void setSwitch(String key, boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ab_test", Context.MODE_PRIVATE)
                .edit().putBoolean(key, on).commit();
    }

    /** A tab app as the tab data gives it: its id, label "Chat" and two icon glyphs. */
    static BaseHomeTabApp app(String appId) {
        // Only getTabButtonStyle is overridden, so every app built here shares the label and
        // glyphs whatever its id.
        BaseHomeTabApp app = new BaseHomeTabApp() {
            @Override
            public TabButtonStyle getTabButtonStyle() {
                return new TabButtonStyle("Chat", R.string.icon_XDS_FrameWork, R.string.ding_icons_MoreTools_L_filled, null, null);
            }
        };
        app.tabInfo.appId = appId;
        return app;
    }

    /** Runs the main looper until the Lottie view has loaded its animation (loaded off the main thread). */
    static void awaitComposition(LottieAnimationView view) throws InterruptedException {
        // Gives up after 250 polls of 20 ms without failing, so callers must check the view's
        // state themselves.
        for (int i = 0; i < 250 && view.getComposition() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Theme and skin are held globally, so they are cleared after each test.
        ThemeObserver.setTheme(null);
        SkinManager.getInstance().setCurrentSkin(null);
    }

    /** The home from the start with the legacy bar's switch (ab_test:home_tab_bar=legacy). */
    static LaunchHomeActivity legacyHome() {
        // Resetting TabAppService undoes app hiding from earlier tests, such as setAppHidden in
        // legacyBarBindsTheButtonsOfTheLayoutToTheSeatApps.
        TabAppService.getInstance().reset();
        // The policy flag and the legacy bar switch are committed before the activity is built so
        // they are in place when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE)
                .edit().putBoolean("shown_policy", true).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("ab_test", Context.MODE_PRIVATE)
                .edit().putString("home_tab_bar", "legacy").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchHomeActivity.class).putExtra("preload", true);
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class, intent).setup().get();
        // One second of looper time runs the delayed start-up work before buttons are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    static HomeBottomTabButton legacy(LaunchHomeActivity home, String appId) {
        // The cast assumes the legacy bar is in use; a hidden app gives null, as the first test
        // checks.
        return (HomeBottomTabButton) home.mHomeTab.getAppTabView(appId);
    }

    @Test
    public void legacyBarBindsTheButtonsOfTheLayoutToTheSeatApps() {
        LaunchHomeActivity home = legacyHome();
        assertTrue(home.mHomeTab instanceof HomeBottomTabBar);
        HomeBottomTabButton todo = legacy(home, "tab2_todo");
        // The seat app's label fills the normal label, the highlight label and the content
        // description, while the icon key is "tab3" even though the app id is tab2_todo.
        assertEquals("Todo", todo.textView.getText().toString());
        assertEquals("Todo", todo.highlightTextView.getText().toString());
        assertEquals("Todo", todo.getContentDescription());
        assertEquals("tab3", todo.iconKey);
        assertTrue(todo.iconView.getDrawable() instanceof TintedIconDrawable);
        assertEquals(View.GONE, todo.largeIconView.getVisibility());

        TabAppService.getInstance().setAppHidden("discover", true);
        assertNull(legacy(home, "discover"));
        // Hiding discover removes it from lookup and hides the fifth child of the bar.
        assertEquals(View.GONE, ((ViewGroup) home.mHomeTab.getView()).getChildAt(4).getVisibility());
    }

    @Test
    public void aTapOnALegacyTabShowsItsContentAndCrossFadesTheHighlight() {
        LaunchHomeActivity home = legacyHome();
        HomeBottomTabButton one = legacy(home, "one");
        HomeBottomTabButton discovery = legacy(home, "discovery");
        // The start tab's highlight icon is fully shown before any tap.
        assertEquals(1f, one.highlightIconView.getAlpha(), 0.001);
        // A tap must switch the current app and the content fragment and cross-fade: discovery's
        // highlight goes to 1 and its plain icon to 0, while "one" goes back to its plain views.
        discovery.performClick();
        assertEquals("discovery", home.mCurrentApp.getAppId());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof DiscoveryFragment);
        assertEquals(1f, discovery.highlightTextView.getAlpha(), 0.001);
        assertEquals(0f, discovery.iconView.getAlpha(), 0.001);
        assertEquals(0f, one.highlightIconView.getAlpha(), 0.001);
        assertEquals(1f, one.textView.getAlpha(), 0.001);
        // Only after refreshTab is the newly selected tab's highlight icon checked at alpha 1.
        home.refreshTab();
        assertEquals(1f, discovery.highlightIconView.getAlpha(), 0.001);

        // The cross-fade is linear in progress: 0.25 puts the highlight icon at 0.25 and the plain
        // label at 1 - 0.25 = 0.75.
        discovery.applyTabProgress(0.25f, false);
        assertEquals(0.25f, discovery.highlightIconView.getAlpha(), 0.001);
        assertEquals(0.75f, discovery.textView.getAlpha(), 0.001);
    }

    @Test
    public void aLegacyTabsRemoteIconShowsLargeWhileSelected() {
        LaunchHomeActivity home = legacyHome();
        ((BaseHomeTabApp) home.findApp("one")).tabInfo.iconMediaId = "@" + Base64.encodeToString(
                "src/main/res/drawable-nodpi/desktop_launch_icon.png".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        home.refreshTab();
        HomeBottomTabButton one = legacy(home, "one");
        // While selected, the remote icon shows large and fully opaque, both as view alpha 1 and
        // image alpha 255, and the highlight glyph is hidden at 0; selecting discovery fades it to
        // 0 and brings the plain icon back to 1.
        assertEquals(View.VISIBLE, one.largeIconView.getVisibility());
        assertEquals(1f, one.largeIconView.getAlpha(), 0.001);
        assertEquals(255, one.largeIconView.getImageAlpha());
        assertEquals(0f, one.highlightIconView.getAlpha(), 0.001);
        legacy(home, "discovery").performClick();
        assertEquals(0f, one.largeIconView.getAlpha(), 0.001);
        assertEquals(1f, one.iconView.getAlpha(), 0.001);
    }

    @Test
    public void legacyIconsSetAsDrawablesBounceWhenTheirTabIsTapped() {
        LaunchHomeActivity home = legacyHome();
        HomeBottomTabButton todo = legacy(home, "tab2_todo");
        // Icons set as drawables replace the glyphs, and only the tapped tab's highlight icon gets
        // an animation.
        todo.setIconDrawables(new ColorDrawable(Color.GRAY), new ColorDrawable(Color.BLUE));
        assertTrue(todo.highlightIconView.getDrawable() instanceof ColorDrawable);
        todo.performClick();
        assertNotNull(todo.highlightIconView.getAnimation());
        assertNull(legacy(home, "qwenwork").highlightIconView.getAnimation());
    }

    @Test
    public void aLegacyLabelChangeSlidesTheHighlightAndSetTextSetsBothLabels() {
        LaunchHomeActivity home = legacyHome();
        HomeBottomTabButton todo = legacy(home, "tab2_todo");
        // Setting the same highlight text starts no animation; a different one starts an
        // AnimationSet, while setText changes both labels and the description without it.
        todo.setHighlightText("Todo");
        assertNull(todo.highlightTextView.getAnimation());
        todo.setHighlightText("Tasks");
        assertTrue(todo.highlightTextView.getAnimation() instanceof AnimationSet);
        todo.setText("Tasks");
        assertEquals("Tasks", todo.textView.getText().toString());
        assertEquals("Tasks", todo.highlightTextView.getText().toString());
        assertEquals("Tasks", todo.getContentDescription());
    }

    @Test
    public void legacyBadgeFollowsItsAppsCountAndTheImTabsClearingTheBurnChatSync() {
        LaunchHomeActivity home = legacyHome();
        HomeBottomTabButton todo = legacy(home, "tab2_todo");
        SharedPreferences todoPrefs = home.getSharedPreferences("todo", Context.MODE_PRIVATE);
        todoPrefs.edit().putInt("badge_count", 3).commit();
        assertEquals(View.VISIBLE, todo.redDotText.getVisibility());
        assertEquals("3", todo.redDotText.getText().toString());
        assertEquals("Todo, 3 new items", todo.getContentDescription());
        todoPrefs.edit().putInt("badge_count", 150).commit();
        assertEquals("99+", todo.redDotText.getText().toString());
        todoPrefs.edit().putInt("badge_count", 0).commit();
        assertEquals(View.GONE, todo.redDotText.getVisibility());

        View burnChat = home.findViewById(R.id.menu_burn_chat);
        ConversationSyncer syncer = ConversationSyncer.getSyncer(home);
        BaseHomeTabApp im = app("im_im");
        // Rebinding the "one" button to an im_im app brings in the burn-chat rule: a notification
        // update pauses the conversation syncer while menu_burn_chat is visible and resumes it
        // once that view is gone.
        legacy(home, "one").setHomeApp(im);
        burnChat.setVisibility(View.VISIBLE);
        im.updateNotification(null);
        assertTrue(syncer.isSyncPaused());
        burnChat.setVisibility(View.GONE);
        im.updateNotification(new TabAppNotificationModel(1, TYPE.DOT));
        assertFalse(syncer.isSyncPaused());
    }

    @Test
    public void legacyNoticeCountShowsTheNoticesOrADot() {
        HomeBottomTabButton todo = legacy(legacyHome(), "tab2_todo");
        // Items whose middle arguments are 2 and 0 give a numeric badge of "2"; a lone item whose
        // middle argument is 0 gives the plain dot with the number hidden.
        todo.setNoticeCount(Arrays.asList(new NoticeItem(3, 2, 5), new NoticeItem(4, 0, 3)));
        assertEquals("2", todo.redDotText.getText().toString());
        assertEquals("Todo, 2 new items", todo.getContentDescription());
        todo.setNoticeCount(Arrays.asList(new NoticeItem(3, 0, 5)));
        assertEquals(View.VISIBLE, todo.redDot.getVisibility());
        assertEquals(View.GONE, todo.redDotText.getVisibility());
    }

    @Test
    public void legacyBadgeStylesFollowTheRedViewSwitch() {
        LaunchHomeActivity home = legacyHome();
        HomeBottomTabButton qwen = legacy(home, "qwenwork");
        // With the red view switch at its default, qwenwork starts with a visible dot of type 0.
        assertEquals(0, qwen.redView.getType());
        assertEquals(View.VISIBLE, qwen.redView.getVisibility());
        BaseHomeTabApp app = (BaseHomeTabApp) home.findApp("qwenwork");
        app.updateNotification(new TabAppNotificationModel(0, TYPE.NEW));
        assertTrue(qwen.isNewTagShowing());
        // A NEW notification sets the new tag, and refreshNewTag then hides the red view.
        qwen.refreshNewTag();
        assertEquals(View.GONE, qwen.redView.getVisibility());
        TabAppNotificationModel text = new TabAppNotificationModel(0, TYPE.TEXT);
        text.text = "Hi";
        app.updateNotification(text);
        // TEXT gives type 2 with the given text, and setUnreadNotice shows 150 uncapped, unlike
        // the "99+" on redDotText.
        assertEquals(2, qwen.redView.getType());
        assertEquals("Hi", qwen.redView.getText().toString());
        qwen.setUnreadNotice(150);
        assertEquals("150", qwen.redView.getText().toString());

        // With the switch off, later badges use the old views: NEW becomes the "NEW" text, and an
        // image notice shows redImage and hides the text.
        setSwitch("tab_red_view", false);
        app.updateNotification(new TabAppNotificationModel(0, TYPE.NEW));
        assertEquals("NEW", qwen.redDotText.getText().toString());
        qwen.setImageNotice(new ImageNoticeModel("$image"));
        assertEquals(View.VISIBLE, qwen.redImage.getVisibility());
        assertEquals(View.GONE, qwen.redDotText.getVisibility());
    }

    @Test
    public void theThemeColoursTheLegacyBar() {
        LaunchHomeActivity home = legacyHome();
        HomeBottomTabButton todo = legacy(home, "tab2_todo");
        CustomThemeObject theme = new CustomThemeObject();
        theme.tabbar = new CustomThemeObject.Tabbar();
        theme.tabbar.textColorValue = 0xFF00AA00;
        theme.tabbar.selectTextColorValue = 0xFFAA0000;
        // A theme set after the buttons exist recolours them at once: the icon takes
        // textColorValue and the highlight label takes selectTextColorValue; a dark theme then
        // sets the plain label to white_alpha_50.
        ThemeObserver.setTheme(theme);
        assertEquals(0xFF00AA00, todo.getIconColor());
        assertEquals(0xFFAA0000, todo.highlightTextView.getCurrentTextColor());
        todo.setIsDarkTheme(true);
        assertEquals(home.getColor(R.color.white_alpha_50), todo.textView.getCurrentTextColor());
    }

    @Test
    public void theSkinColoursTheLegacyBarsHighlight() {
        HomeBottomTabButton todo = legacy(legacyHome(), "tab2_todo");
        CustomSkinObject skin = new CustomSkinObject();
        skin.iconColor = 0xFF123456;
        // The skin's iconColor drives the highlight label colour.
        SkinManager.getInstance().setCurrentSkin(skin);
        assertEquals(0xFF123456, todo.highlightTextView.getCurrentTextColor());
    }

    @Test
    public void aButtonThemeSizesTheLegacyButton() {
        LaunchHomeActivity home = legacyHome();
        HomeBottomTabButton todo = legacy(home, "tab2_todo");
        TabAppButtonTheme theme = new TabAppButtonTheme(home, 30, 12, 4, 8, 40, 9);
        todo.applyTheme(theme);
        // Sizes are checked against the theme's getters rather than against the numbers passed to
        // its constructor.
        assertEquals(theme.getIconSize(), todo.iconSize);
        assertEquals(theme.getTextSize(), todo.textView.getTextSize(), 0.01);
        assertEquals(theme.getLargeIconSize(), todo.largeIconView.getLayoutParams().width);
        int color = todo.getHighlightIconColor();
        // A zero highlight colour is ignored, leaving the previous colour in place.
        todo.setHighlightIconColor(0);
        assertEquals(color, todo.getHighlightIconColor());
    }

    @Test
    public void fernImBadgePausesTheSyncWhileTheBurnChatMenuShows() {
        // Built without the legacy switch; the Fern button gets the home as its context and
        // follows the same burn-chat pause and resume rule as the legacy button.
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        View burnChat = home.findViewById(R.id.menu_burn_chat);
        ConversationSyncer syncer = ConversationSyncer.getSyncer(home);
        FernHomeBottomTabButton fern = new FernHomeBottomTabButton(home);
        BaseHomeTabApp im = app("im_im");
        fern.setHomeApp(im);
        burnChat.setVisibility(View.VISIBLE);
        im.updateNotification(null);
        assertTrue(syncer.isSyncPaused());
        burnChat.setVisibility(View.GONE);
        im.updateNotification(new TabAppNotificationModel(0, TYPE.NUM));
        assertFalse(syncer.isSyncPaused());
    }

    @Test
    public void fernButtonShowsTheAppsStyleAndBadges() {
        FernHomeBottomTabButton button = new FernHomeBottomTabButton(activity);
        BaseHomeTabApp app = app("mail_mail");
        button.setHomeApp(app);
        assertEquals("Chat", button.getText().getText().toString());
        assertTrue(button.getIcon().getDrawable() instanceof FontIconDrawable);
        assertTrue(button.getIconHighlight().getDrawable() instanceof FontIconDrawable);

        // Badge types by notification: NUM gives type 1 with the count and "Chat 5" as the
        // description, DOT gives 0, NEW gives 3, TEXT shows its text, and null hides the badge.
        app.updateNotification(new TabAppNotificationModel(5, TYPE.NUM));
        assertEquals(View.VISIBLE, button.redView.getVisibility());
        assertEquals(1, button.redView.getType());
        assertEquals("5", button.redView.getText().toString());
        assertEquals("Chat 5", button.getContentDescription());
        app.updateNotification(new TabAppNotificationModel(0, TYPE.DOT));
        assertEquals(0, button.redView.getType());
        app.updateNotification(new TabAppNotificationModel(0, TYPE.NEW));
        assertEquals(3, button.redView.getType());
        TabAppNotificationModel text = new TabAppNotificationModel(0, TYPE.TEXT);
        text.text = "Hot";
        app.updateNotification(text);
        assertEquals("Hot", button.redView.getText().toString());
        app.updateNotification(null);
        assertEquals(View.GONE, button.redView.getVisibility());
    }

    @Test
    public void fernSelectionPlaysTheLottieAndUnselectionRestoresTheIcons() {
        FernHomeBottomTabButton button = new FernHomeBottomTabButton(activity);
        button.setHomeApp(app("im_im"));
        // Selection shows the Lottie view, keeps the static highlight icon at alpha 0 and ends the
        // description with the selected string; unselecting hides the Lottie but leaves the
        // highlight at 0 and the plain icon at 1.
        button.setSelectedState(true);
        assertEquals(View.VISIBLE, button.lottieView.getVisibility());
        assertEquals(0f, button.getIconHighlight().getAlpha(), 0.001);
        assertTrue(button.getContentDescription().toString().endsWith(activity.getString(R.string.dt_home_button_selected)));
        button.setUnselectedState();
        assertEquals(View.GONE, button.lottieView.getVisibility());
        assertEquals(0f, button.getIconHighlight().getAlpha(), 0.001);
        assertEquals(1f, button.getIcon().getAlpha(), 0.001);
    }

    @Test
    public void fernEditModeShowsTheEditMarkAndHidesTheBadge() {
        // The tab_edit switch is stored before the button is built.
        setSwitch("tab_edit", true);
        FernHomeBottomTabButton button = new FernHomeBottomTabButton(activity);
        button.setHomeApp(app("mail_mail"));
        // Edit mode shows the edit mark, fades the badge to alpha 0 rather than hiding it, and
        // sets a background; leaving edit mode hides the mark and restores the badge to 1.
        button.setEditMode(true);
        assertEquals(View.VISIBLE, button.editableIcon.getVisibility());
        assertEquals(0f, button.redView.getAlpha(), 0.001);
        assertNotNull(button.getBackground());
        button.setEditMode(false);
        assertEquals(View.GONE, button.editableIcon.getVisibility());
        assertEquals(1f, button.redView.getAlpha(), 0.001);
    }

    @Test
    public void themesColourTheFernButton() {
        FernHomeBottomTabButton fern = new FernHomeBottomTabButton(activity);
        fern.setHomeApp(app("mail_mail"));
        activity.setContentView(fern);
        CustomThemeObject theme = new CustomThemeObject();
        theme.tabbar = new CustomThemeObject.Tabbar();
        theme.tabbar.textColorValue = 0xFF00AA00;
        theme.tabbar.selectTextColorValue = 0xFFAA0000;
        ThemeObserver.setTheme(theme);
        assertEquals(0xFF00AA00, fern.getText().getCurrentTextColor());
        assertEquals(0xFFAA0000, fern.getTextHighlight().getCurrentTextColor());
        // A theme passed straight to the button, here a lambda returning the colour, sets its
        // highlight icon colour.
        fern.setTheme(() -> 0xFF0000AA);
        assertEquals(0xFF0000AA, fern.getHighlightIconColor());
    }

    @Test
    public void aStoredThemeAndSkinColourTheSeatsFromTheStart() {
        TabAppService.getInstance().reset();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("privacy", 0).edit().putBoolean("shown_policy", true).commit();
        app.getSharedPreferences("ab_test", 0).edit().putString("home_tab_bar", "custom").commit();
        // Colours are stored as 6-digit hex strings and are expected back fully opaque: "#00AA00"
        // becomes 0xFF00AA00 and "#123456" becomes 0xFF123456, already applied when the custom bar
        // first binds its seats.
        app.getSharedPreferences("theme", 0).edit().putString("tab_text_color", "#00AA00")
                .putString("skin_icon_color", "#123456").commit();
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class,
                new Intent(app, LaunchHomeActivity.class).putExtra("preload", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabSeatAppButton seat = firstSeat(home.findViewById(R.id.home_tab_bar));
        assertEquals(0xFF00AA00, seat.titleView.getCurrentTextColor());
        assertEquals(0xFF123456, seat.getHighlightIconColor());
    }

    /**
     * Depth-first, pre-order search for the first seat button, returning null when the tree has
     * none.
     */
    private static TabSeatAppButton firstSeat(View view) {
        if (view instanceof TabSeatAppButton) {
            return (TabSeatAppButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TabSeatAppButton seat = firstSeat(((ViewGroup) view).getChildAt(i));
            if (seat != null) {
                return seat;
            }
        }
        return null;
    }

    @Test
    public void seatButtonAnimatesSelectionAndCapsItsBadge() throws InterruptedException {
        TabSeatAppButton button = new TabSeatAppButton(activity);
        BaseHomeTabApp app = app("im_im");
        button.setHomeApp(app);
        // Attached so the Lottie view can load and run, which happens off the main thread, hence
        // awaitComposition.
        activity.setContentView(button);
        button.setSelectedWithAnimation(true);
        awaitComposition(button.lottieView);
        assertEquals(View.VISIBLE, button.lottieView.getVisibility());
        // A progress above 0 shows the selection animation has started, with the plain icon gone
        // and the highlight label fully shown; clearSelection resets both views without an
        // animation.
        assertTrue(button.lottieView.getProgress() > 0f);
        assertEquals(View.GONE, button.iconView.getVisibility());
        assertEquals(1f, button.highlightIconText.getAlpha(), 0.001);
        button.clearSelection();
        assertEquals(View.GONE, button.lottieView.getVisibility());
        assertEquals(View.VISIBLE, button.iconView.getVisibility());
        button.setSelectedWithAnimation(false);
        awaitComposition(button.lottieView);
        // The deselect animation is expected to end at progress 1.
        assertEquals(1f, button.lottieView.getProgress(), 0.001);

        // Counts above 99 are capped: 120 shows as "99+" on the scaled dot.
        app.updateNotification(new TabAppNotificationModel(120, TYPE.NUM));
        assertEquals("99+", button.scaleRedDotView.getText().toString());
        assertEquals(View.VISIBLE, button.scaleRedDotView.getVisibility());
    }

    @Test
    public void everyTabAnimationParses() {
        List<Integer> raws = new ArrayList<>(FernHomeBottomTabButton.TabAnimations.animations.values());
        raws.addAll(TabSeatAppButton.animationResByAppId.values());
        for (int raw : raws) {
            // Every raw animation id in both maps must parse synchronously, since the sync result
            // holds a null value when parsing fails.
            assertNotNull(LottieCompositionFactory.fromRawResSync(activity, raw).getValue());
        }
    }
}
