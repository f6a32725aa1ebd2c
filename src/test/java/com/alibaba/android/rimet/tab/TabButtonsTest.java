package com.alibaba.android.rimet.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;
import com.alibaba.android.dingtalkbase.themes.CustomThemeObject;
import com.alibaba.android.dingtalkbase.themes.ThemeObserver;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;
import com.alibaba.android.rimet.biz.home.widget.HomeBottomTabButton;
import com.alibaba.android.rimet.dkkhb.R;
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

    static void setSwitch(String key, boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ab_test", Context.MODE_PRIVATE)
                .edit().putBoolean(key, on).commit();
    }

    /** A tab app as the tab data gives it: its id, label "Chat" and two icon glyphs. */
    static BaseHomeTabApp app(String appId) {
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
        ThemeObserver.setTheme(null);
        SkinManager.getInstance().setCurrentSkin(null);
    }

    @Test
    public void legacyButtonShowsItsTabFromLayoutAttributesAndCrossFades() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabForegroundIcon, "F").addAttribute(R.attr.tabBackgroundIcon, "B")
                .addAttribute(R.attr.tabText, "Chat").addAttribute(R.attr.tabAccessibility, "Chat tab").build();
        HomeBottomTabButton button = new HomeBottomTabButton(activity, attrs);
        assertEquals("Chat", button.textView.getText().toString());
        assertEquals("Chat", button.highlightTextView.getText().toString());
        assertEquals("Chat tab", button.getContentDescription());
        assertTrue(button.iconView.getDrawable() instanceof TintedIconDrawable);

        button.applyTabProgress(0.25f, false);
        assertEquals(0.25f, button.highlightIconView.getAlpha(), 0.001);
        assertEquals(0.75f, button.iconView.getAlpha(), 0.001);
        assertEquals(0.75f, button.textView.getAlpha(), 0.001);
    }

    @Test
    public void legacyBadgesCapNumbersAndShowDotsAndTotals() {
        setSwitch("tab_red_view", false);
        HomeBottomTabButton button = new HomeBottomTabButton(activity);
        button.setBadgeCount(2, 150, 200);
        assertEquals("99+", button.redDotText.getText().toString());
        assertEquals(View.VISIBLE, button.redDotText.getVisibility());
        button.setBadgeCount(2, 0, 5);
        assertEquals(View.VISIBLE, button.redDot.getVisibility());
        assertEquals(View.GONE, button.redDotText.getVisibility());
        button.setBadgeCount(2, 0, 0);
        assertEquals(View.GONE, button.redDot.getVisibility());

        button.setNoticeCount(Arrays.asList(new NoticeItem(3, 2, 5), new NoticeItem(4, 0, 3)));
        assertEquals("8", button.redDotText.getText().toString());

        button.setImageNotice(new ImageNoticeModel("$image"));
        assertEquals(View.VISIBLE, button.redImage.getVisibility());
        assertEquals(View.GONE, button.redDotText.getVisibility());
    }

    @Test
    public void redViewBadgesTakeTheirTypes() {
        HomeBottomTabButton button = new HomeBottomTabButton(activity);
        button.setUnreadNotice(150);
        assertEquals(1, button.redView.getType());
        assertEquals("150", button.redView.getText().toString());
        button.showNewTag();
        assertTrue(button.isNewTagShowing());
        button.refreshNewTag();
        assertEquals(View.GONE, button.redView.getVisibility());
        button.setTextNotice("Hi");
        assertEquals(2, button.redView.getType());
        assertEquals("Hi", button.redView.getText().toString());
        button.showRedDot();
        assertEquals(0, button.redView.getType());
        assertEquals(View.VISIBLE, button.redView.getVisibility());
    }

    @Test
    public void imBadgePausesTheSyncWhileTheBurnChatMenuShows() {
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        View burnChat = home.findViewById(R.id.menu_burn_chat);
        ConversationSyncer syncer = ConversationSyncer.getSyncer(home);
        HomeBottomTabButton legacy = new HomeBottomTabButton(home);
        burnChat.setVisibility(View.VISIBLE);
        legacy.setBadgeCount(1, 0, 0);
        assertTrue(syncer.isSyncPaused());
        burnChat.setVisibility(View.GONE);
        legacy.setBadgeCount(1, 0, 0);
        assertFalse(syncer.isSyncPaused());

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
        setSwitch("tab_edit", true);
        FernHomeBottomTabButton button = new FernHomeBottomTabButton(activity);
        button.setHomeApp(app("mail_mail"));
        button.setEditMode(true);
        assertEquals(View.VISIBLE, button.editableIcon.getVisibility());
        assertEquals(0f, button.redView.getAlpha(), 0.001);
        assertNotNull(button.getBackground());
        button.setEditMode(false);
        assertEquals(View.GONE, button.editableIcon.getVisibility());
        assertEquals(1f, button.redView.getAlpha(), 0.001);
    }

    @Test
    public void themesColourTheButtons() {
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
        fern.setTheme(() -> 0xFF0000AA);
        assertEquals(0xFF0000AA, fern.getHighlightIconColor());

        HomeBottomTabButton legacy = new HomeBottomTabButton(activity);
        legacy.setIsDarkTheme(true);
        assertEquals(activity.getColor(R.color.white_alpha_50), legacy.textView.getCurrentTextColor());

        HomeBottomTabButton skinned = new HomeBottomTabButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabForegroundIcon, "F").addAttribute(R.attr.tabBackgroundIcon, "B").build());
        activity.setContentView(skinned);
        shadowOf(Looper.getMainLooper()).idle();
        CustomSkinObject skin = new CustomSkinObject();
        skin.iconColor = 0xFF123456;
        SkinManager.getInstance().setCurrentSkin(skin);
        assertEquals(0xFF123456, skinned.highlightTextView.getCurrentTextColor());
    }

    @Test
    public void aStoredThemeAndSkinColourTheSeatsFromTheStart() {
        TabAppService.getInstance().reset();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("privacy", 0).edit().putBoolean("shown_policy", true).commit();
        app.getSharedPreferences("ab_test", 0).edit().putString("home_tab_bar", "custom").commit();
        app.getSharedPreferences("theme", 0).edit().putString("tab_text_color", "#00AA00")
                .putString("skin_icon_color", "#123456").commit();
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class,
                new Intent(app, LaunchHomeActivity.class).putExtra("preload", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabSeatAppButton seat = firstSeat(home.findViewById(R.id.home_tab_bar));
        assertEquals(0xFF00AA00, seat.titleView.getCurrentTextColor());
        assertEquals(0xFF123456, seat.getHighlightIconColor());
    }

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
        activity.setContentView(button);
        button.setSelectedWithAnimation(true);
        awaitComposition(button.lottieView);
        assertEquals(View.VISIBLE, button.lottieView.getVisibility());
        assertTrue(button.lottieView.getProgress() > 0f);
        assertEquals(View.GONE, button.iconView.getVisibility());
        assertEquals(1f, button.highlightIconText.getAlpha(), 0.001);
        button.clearSelection();
        assertEquals(View.GONE, button.lottieView.getVisibility());
        assertEquals(View.VISIBLE, button.iconView.getVisibility());
        button.setSelectedWithAnimation(false);
        awaitComposition(button.lottieView);
        assertEquals(1f, button.lottieView.getProgress(), 0.001);

        app.updateNotification(new TabAppNotificationModel(120, TYPE.NUM));
        assertEquals("99+", button.scaleRedDotView.getText().toString());
        assertEquals(View.VISIBLE, button.scaleRedDotView.getVisibility());
    }

    @Test
    public void everyTabAnimationParses() {
        List<Integer> raws = new ArrayList<>(FernHomeBottomTabButton.TabAnimations.animations.values());
        raws.addAll(TabSeatAppButton.animationResByAppId.values());
        for (int raw : raws) {
            assertNotNull(LottieCompositionFactory.fromRawResSync(activity, raw).getValue());
        }
    }
}
