/*
 * An abstract home tab that shows a web or mini-app fragment under a navigation bar or header
 * view. getContent lazily builds the bar into contentView and the fragment through ensureFragment,
 * which passes getUrl to the subclass's createFragment and keeps only a weak reference to the
 * result. Refresh requests go through selected, needRefresh and pendingRefresh: a selected tab
 * refreshes at once, an unselected one sets a flag, and a paused one records pendingRefresh for
 * onResume when the skip-when-paused switch is on. onSlotChanged compares cached url, title and
 * icon fields with fresh getter values to decide what to update. NavThemeListener is created in
 * onInit and registered only while the tab is attached to a window.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.personalbase.PersonalInterface;
import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.themes.CustomThemeObject;
import com.alibaba.android.dingtalkbase.themes.ThemeObserver;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.header.BaseXHomeHeader;
import com.alibaba.android.dingtalkbase.widgets.header.model.HomeHeaderViewModel;
import com.alibaba.android.rimet.biz.home.v2.widget.HomeOrgSelectPanelProxy;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.IHomeMiniAppFragment;
import com.alibaba.lightapp.runtime.IWebViewFragment;
import com.alibaba.lightapp.runtime.IWebViewGoBackCallback;
import com.alibaba.lightapp.runtime.IWebViewNavBar;
import com.taobao.tao.log.R;

import java.lang.ref.WeakReference;

public abstract class HomeTabApp extends BaseHomeTabApp {
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow.
     */
    public boolean attached;
    /**
     * These five fields cache the values from getTabButtonStyle so onSlotChanged can detect icon
     * changes.
     */
    public String iconFont;
    public String activeIconFont;
    public String iconMediaId;
    public String activeIconMediaId;
    public String iconText;
    public IWebViewNavBar navBar;
    public String title;
    public NavThemeListener themeListener;
    /**
     * Weak, so the fragment can be collected; ensureFragment recreates it when get() returns null.
     */
    public WeakReference<Fragment> fragmentRef;
    /**
     * Read by the back callback; while false, back presses are declined and left to the host.
     */
    public boolean pageVisible = false;
    public View contentView;
    public IWebViewGoBackCallback goBackCallback;
    public boolean selected;
    /**
     * Set when a change arrives while the tab is unselected; cleared whenever a fragment is
     * created or successfully refreshed.
     */
    public boolean needRefresh;
    /**
     * Set when a refresh is skipped because the tab is paused; onResume always clears it.
     */
    public boolean pendingRefresh;
    public HomeOrgSelectPanelProxy orgSelectPanel;
    /**
     * The URL last handed to the fragment, compared with getUrl in onSlotChanged.
     */
    public String url;

    @Override
    public String getTAG() {
        // Fixed log tag, used by enableNewHeader when it logs a failure.
        return "AbsHomeWebViewAppImpl";
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only raises the flag; the refresh itself happens on the next onSelected(true).
     */
    public void markNeedRefresh() {
        needRefresh = true;
    }

    /**
     * No-op hook. createNavBarView calls it with navBar, which can be null when no bar was
     * created.
     */
    public void applyNavBar(IWebViewNavBar navBar) {
    }

    public void refreshContent() {
        refreshFragment(false);
    }

    public void setPageVisible(boolean isVisible) {
        pageVisible = isVisible;
    }

    /**
     * Does nothing without an activity; any failure while opening getUrl is logged and swallowed.
     */
    @Override
    public void open() {
        if (activity != null) {
            try {
                MainModuleInterface.getInstance().openUri(activity, Uri.parse(getUrl()), null);
            } catch (Throwable t) {
                AppLogger.log("general", "home", t.getMessage());
            }
        }
    }

    private void initOrgSelect() {
        if (activity == null) {
            return;
        }

        // All listener callbacks are empty, so the panel only displays and selection produces no
        // action here.
        orgSelectPanel = new HomeOrgSelectPanelProxy(activity, new IOrgSelectView.OrgSelectListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onShowAnimationStart() {
            }

            @Override
            public void onDismissAnimationStart() {
            }

            @Override
            public void onSelect(IOrgSelectView.OrgSelection menu) {
            }
        }, true);
    }

    public final void preloadInnerH5() {
        try {
            // Preloads only non-empty URLs whose open type is "inner"; ensureFragment creates and
            // caches the fragment but does not attach it.
            if (!TextUtils.isEmpty(getUrl()) && "inner".equals(getOpenType())) {
                ensureFragment();
            }
        } catch (Exception e) {
            AppLogger.log("general", "home", "realmPreLoadingInnerH5 " + e.getMessage());
        }
    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        // Uses empty text and media ids and the same icon resource for both states, then caches
        // the results, with the font ids stored as strings, for later comparison.
        TabButtonStyle tabButtonStyle = createTabButtonStyle("", R.string.icon_XDS_FrameWork,
                R.string.icon_XDS_FrameWork, "", "");
        iconText = tabButtonStyle.text;
        iconFont = String.valueOf(tabButtonStyle.iconFontRes);
        activeIconFont = String.valueOf(tabButtonStyle.activeIconFontRes);
        iconMediaId = tabButtonStyle.iconUrl;
        activeIconMediaId = tabButtonStyle.activeIconUrl;
        return tabButtonStyle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the fragment is still alive; otherwise they are
        // dropped.
        if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // The listener exists only after onInit, so a getContent call before it skips theme
        // application.
        themeListener = new NavThemeListener();
        if (AbTestSwitch.isPreloadInnerH5Enabled()) {
            preloadInnerH5();
        }
    }

    @Override
    public void destroyContent() {
        // Drops the view, fragment and bar references so the next getContent rebuilds them;
        // goBackCallback and themeListener are kept.
        contentView = null;
        fragmentRef = null;
        navBar = null;
    }

    @Override
    public IHomeTabApp.TabContent getContent() {
        // Java evaluates arguments left to right, so the header or bar is built and navBar set
        // before ensureFragment reads navBar.getNuvaProvider().
        IHomeTabApp.TabContent content = new IHomeTabApp.TabContent(
                this.enableNewHeader() ? createHeaderView() : createNavBarView(),
                ensureFragment()
        );
        if (themeListener != null) {
            themeListener.applyTheme();
        }
        return content;
    }

    public abstract String getUrl();

    public Fragment ensureFragment() {
        // The fragment is recreated when it was never made or has been collected; without an
        // activity this returns null.
        if (fragmentRef == null || fragmentRef.get() == null) {
            if (activity != null) {
                url = getUrl();
                fragmentRef = new WeakReference<>(createFragment(
                        url,
                        navBar != null ? navBar.getNuvaProvider() : null));
                // A newly created fragment already loads the current URL, so no deferred refresh
                // is needed.
                needRefresh = false;
            }
        }
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    public View createCustomView() {
        return null;
    }

    public boolean enableNewHeader() {
        try {
            String url = getUrl();
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (AbTestSwitch.isNewHeaderEnabled() && "home".equals(Uri.parse(url).getQueryParameter("dd_from"))) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtil.error(getTAG(), StringUtils.concat("enableNewHeader error: ", CommonUtils.getStackMsg(e)));
            return false;
        }
    }

    public final void setupHeaderListener() {
        // The org click listener is installed only when the feature switch is on and the header is
        // a BaseXHomeHeader with a view model.
        if (!DeviceFeatureSwitch.isHeaderOrgSelectEnabled()) {
            return;
        }
        if (!(contentView instanceof BaseXHomeHeader)) {
            return;
        }
        HomeHeaderViewModel viewModel = ((BaseXHomeHeader) contentView).getViewModel();
        if (viewModel != null) {
            viewModel.setOnOrgClickListener(this::onHeaderClicked);
        }
    }

    private void onHeaderClicked(View view) {
        showOrgSelect();
    }

    public final View createHeaderView() {
        // The header is built once. Later calls return the cached contentView, which stays null if
        // there is no activity or no header implementation.
        if (contentView == null && activity != null) {
            navBar = LightAppRuntimeReverseInterface.getInterfaceImpl().createHomeWebViewXHeader(activity);
            if (navBar != null) {
                if (WebViewBackSwitch.isEnabled()) {
                    initBackCallback();
                    navBar.setWebViewGoBackCallback(goBackCallback);
                }
                title = getTitle();
                navBar.setTitle(title);
                contentView = navBar.getNavBarView();
                // This must follow the contentView assignment, because setupHeaderListener checks
                // contentView's type.
                setupHeaderListener();
                // The default background is skipped for app ids on the excluded list, which leaves
                // their header background to the theme listener.
                if (!AbTestSwitch.getHeaderBgExcludedAppIds().contains(getAppId())) {
                    contentView.setBackgroundColor(ColorResolver.getColor(R.color.im_chat_list_bg_z1_color));
                }
            }
        }
        return contentView;
    }

    private View createNavBarView() {
        // A subclass's custom view wins. On that first call it returns before applyNavBar, but
        // later calls reach applyNavBar with navBar still null.
        if (contentView == null) {
            contentView = createCustomView();
            if (contentView != null) {
                return contentView;
            }
            if (activity != null){
                navBar = LightAppRuntimeReverseInterface.getInterfaceImpl().createHomeWebViewNavBar(activity);
                if (navBar != null) {
                    if (WebViewBackSwitch.isEnabled()) {
                        initBackCallback();
                        navBar.setWebViewGoBackCallback(goBackCallback);
                    }
                    title = getTitle();
                    navBar.setTitle(title);
                    contentView = navBar.getNavBarView();
                }
            }
        }
        applyNavBar(navBar);
        return contentView;
    }

    public abstract Fragment createFragment(String url, Object nuvaProvider);

    public final void initBackCallback() {
        // The callback is created once and reused by any header or bar built later.
        if (goBackCallback != null) {
            return;
        }
        goBackCallback = new IWebViewGoBackCallback() {
            @Override
            public boolean handleWebViewGoBack(Bundle bundle) {
                if (!pageVisible) {
                    return false;
                }
                if (fragmentRef != null) {
                    Fragment fragment = fragmentRef.get();
                    if (fragment instanceof IWebViewFragment) {
                        // Only IWebViewFragment instances can consume back presses; other fragment
                        // types always return false.
                        return ((IWebViewFragment) fragment).handleWebViewGoBack(bundle);
                    }
                }
                return false;
            }
        };
    }

    private void refreshFragment(boolean refreshMiniApp) {
        // While paused, the refresh is recorded instead of run; needRefresh is not cleared, so a
        // later selection can still trigger it.
        if (AbTestSwitch.isSkipRefreshWhenPaused() && paused) {
            pendingRefresh = true;
            AppLogger.log("general", "home", "mIsPaused don't refresh");
            return;
        }
        if (fragmentRef != null && fragmentRef.get() != null) {
            Fragment fragment = fragmentRef.get();
            // Mini-app fragments also get the refreshMiniApp flag. Fragments of neither type are
            // left untouched and keep needRefresh set.
            if (fragment instanceof IHomeMiniAppFragment) {
                url = getUrl();
                ((IHomeMiniAppFragment) fragment).refresh(url, refreshMiniApp);
                needRefresh = false;
            } else if (fragment instanceof IWebViewFragment) {
                url = getUrl();
                ((IWebViewFragment) fragment).refresh(url);
                needRefresh = false;
            }
        }
    }

    /**
     * Treats null and empty as equal. For example, (null, "a") and ("a", "") give true; ("", null)
     * and ("a", "a") give false.
     */
    public final boolean isChanged(String oldStr, String newStr) {
        if (TextUtils.isEmpty(oldStr) && !TextUtils.isEmpty(newStr)) {
            return true;
        }
        if (!TextUtils.isEmpty(oldStr) && !oldStr.equals(newStr)) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A pending refresh is replayed, attached or not; in every case the flag is then cleared.
        if (AbTestSwitch.isSkipRefreshWhenPaused()) {
            if (pendingRefresh) {
                AppLogger.log("general", "home", "mRefreshedInBackground refresh");
                refreshNow();
            }
        }
        pendingRefresh = false;
    }

    public String appendFernParams(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return oldUrl;
        }
        try {
            Uri.Builder builderForUrl = Uri.parse(oldUrl).buildUpon();
            builderForUrl.appendQueryParameter("dd_from", "home");
            builderForUrl.appendQueryParameter("dd_safe_area_inset_bottom",
                    String.valueOf(DensityUtil.getSafeAreaInsetBottom(activity, getBottomInsetMode())));
            return builderForUrl.toString();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log("general", "", "url appendFernParams " + e.getMessage());
            return oldUrl;
        }
    }

    @Override
    public void setOpenType(String openType) {
        super.setOpenType(openType);
        // A new open type makes the fragment reload the next time the tab is selected.
        markNeedRefresh();
    }

    @Override
    public void onSlotChanged() {
        // Slot updates are ignored once the activity is missing or no longer valid.
        if (activity == null || !DensityUtil.isActivityValid(activity)) {
            return;
        }

        // The URL is compared with the one the fragment last loaded. A visible tab reloads now; a
        // hidden one waits for selection.
        if (isChanged(url, getUrl())) {
            if (selected) {
                refreshNow();
            } else {
                needRefresh = true;
            }
        }

        // The cached title updates only when a bar exists, so without one the change is detected
        // again on every slot change.
        if (isChanged(title, getTitle()) && navBar != null) {
            title = getTitle();
            navBar.setTitle(title);
        }
        // Any one of the five icon values differing triggers a single tab button update; the
        // cached values change only in getTabButtonStyle.
        if (isChanged(iconText, getIconText()) ||
                isChanged(iconFont, getIconFont()) ||
                isChanged(activeIconFont, getActiveIconFont()) ||
                isChanged(iconMediaId, getIconMediaId()) ||
                isChanged(activeIconMediaId, getActiveIconMediaId())) {
            updateTabButton();
        }
    }

    @Override
    public void onSelected(boolean selected) {
        super.onSelected(selected);
        // The stored value is read by onSlotChanged and onCurrentOrgChanged to choose between
        // refreshing now and deferring. The page shows while its tab is selected.
        this.selected = selected;
        setPageVisible(selected);
        if (selected && needRefresh) {
            refreshNow();
        }
    }

    @Override
    public void onCurrentOrgChanged() {
        // An immediate refresh passes refreshMiniApp=true, but a deferred one later runs through
        // refreshNow with false.
        if (selected) {
            refreshFragment(true);
        } else {
            needRefresh = true;
        }
    }

    @Override
    public void onDoubleTap() {
        super.onDoubleTap();
        refreshNow();
    }

    @Override
    public void preloadHomeAppContent() {
        // Preloading needs a DingtalkBaseActivity for its support fragment manager; other hosts
        // are skipped.
        if (!(activity instanceof DingtalkBaseActivity)) {
            return;
        }

        try {
            IHomeTabApp.TabContent content = getContent();

            FragmentManager supportFragmentManager = ((DingtalkBaseActivity) activity).getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // The fragment is added to home_content and hidden in the same transaction, so it
            // loads without being shown. commitAllowingStateLoss lets this run after state is
            // saved, and any throwable, such as a null fragment, is only logged.
            transaction.add(com.alibaba.android.rimet.dkkhb.R.id.home_content, content.fragment);

            transaction.hide(content.fragment);
            transaction.commitAllowingStateLoss();
        } catch (Throwable t) {
            AppLogger.log("general", "home", "preloadHomeAppContent " + Log.getStackTraceString(t));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme updates are received only between attach and detach, matching the unregister call
        // below.
        if (themeListener != null) {
            themeListener.register();
        }
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (themeListener != null) {
            themeListener.unregister();
        }
        attached = false;
    }

    private void refreshNow() {
        refreshFragment(false);
    }

    public final void showOrgSelect() {
        // The panel is withheld when org switching is blocked for this tab or personal mode is
        // active.
        if (OrgSwitchChecker.isSwitchBlocked(tabInfo, activity)) {
            return;
        }
        if (PersonalModeSwitch.isEnabled() && PersonalInterface.getInterfaceImpl().isPersonalMode()) {
            return;
        }
        // The entry shows when either the device switch is on or the config key is true; the
        // config defaults to true when the key is absent.
        if (DeviceFeatureSwitch.isSwitchOrgEnabled() || ConfigCenter.INSTANCE.getBoolean("dt_switch_org_enabled", true)) { // 判断是否有切换组织入口
            // The panel is built lazily on first use; without an activity it stays null and
            // nothing is shown.
            if (orgSelectPanel == null) {
                initOrgSelect();
            }
            if (orgSelectPanel != null) {
                orgSelectPanel.show();
            }
        }
    }

    public class NavThemeListener extends ThemeObserver {
        @Override
        public boolean onThemeChanged(CustomThemeObject customThemeObject) {
            // In new-header mode a theme image takes precedence over its colour, and a colour of 0
            // leaves the background unchanged. A missing theme restores the default colour. With
            // no contentView, control falls through to the title colour path.
            if (enableNewHeader()) {
                if (contentView != null) {
                    int bgColor;
                    Bitmap bgImage;
                    if (customThemeObject != null
                            && customThemeObject.navigationBar != null) {
                        CustomThemeObject.NavigationBar navigationBar = customThemeObject.navigationBar;
                        bgImage = navigationBar.bgImageValue;
                        bgColor = navigationBar.bgColorValue;
                    } else {
                        // 默认值
                        contentView.setBackgroundColor(ColorResolver.getColor(R.color.im_chat_list_bg_z1_color));
                        return true;
                    }
                    // 设置背景
                    if (bgImage != null) {
                        // 优先设置 图片
                        contentView.setBackgroundDrawable(new BitmapDrawable(bgImage));
                    } else {
                        // 设置控件背景色
                        if (bgColor != 0) {
                            contentView.setBackgroundColor(bgColor);
                        }
                    }
                    return true;
                }
            }

            if (navBar != null) {
                int textColor;
                // A title colour of 0 counts as unset and falls back to the level-one base colour.
                if (customThemeObject != null && customThemeObject.navigationBar != null
                        && customThemeObject.navigationBar.titleColorValue != 0) {
                    textColor = customThemeObject.navigationBar.titleColorValue;
                } else {
                    textColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level1_base_color);
                }
                navBar.setThemeColor(textColor);
                return true;
            }
            // Returns false only when there is neither a themed header view nor a bar to update.
            return false;
        }
    }
}
