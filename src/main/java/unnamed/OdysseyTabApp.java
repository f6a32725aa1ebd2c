/*
 * A home tab plugin that shows an H5 fragment and adds a top view chosen by an A/B switch: either
 * a bare header, or an overlay container that stacks that header over a bottom body view. Each
 * view is built lazily on first request, cached in a public field, and needs a non-null activity.
 * onDestroy clears the fields so the views are rebuilt later. Tapping the header avatar opens the
 * org select panel, which is guarded by personal-space and config switches. Tapping "+" builds a
 * new popup every time, backed by a more-menu manager that is created once and reused.
 */
package unnamed;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.odyssey.base.OdysseyInterface;
import com.alibaba.android.dingtalk.personalbase.PersonalInterface;
import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView;
import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;
import com.alibaba.android.dingtalkui.popuplist.DtListPopupWindow;
import com.alibaba.android.rimet.biz.home.v2.widget.HomeOrgSelectPanelProxy;
import com.alibaba.android.rimet.biz.home.v2.widget.OdysseyHeaderView;
import com.alibaba.android.rimet.biz.home.v2.widget.OdysseyOverlayContainer;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.home.IHomeMoreMenuManger;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 * Registered under "home_odyssey_tabApp". isSubValid decides whether this tab is offered at all.
 */
@RegisterPlugin("home_odyssey_tabApp")
public class OdysseyTabApp extends HomeTabApp {

    /**
     * header的悬浮效果
     */
    public OdysseyOverlayContainer overlayContainer;
    /**
     * 顶端的header头像部分
     */
    public OdysseyHeaderView headerView;
    /**
     * tab下的主体页面
     */
    public View odysseyView;
    /**
     * 组织切换对象
     */
    public HomeOrgSelectPanelProxy orgSelectPanel;
    /**
     * 右上角"+"的菜单对象
     */
    public IHomeMoreMenuManger moreMenuManager;
    /**
     * 由"+"入口拉起的pop菜单
     */
    public ListPopupWindow moreMenuPopup;

    //初始化组织切换面板
    private void initOrgSelectPanel() {
        // With no activity no panel is built, and showOrgSelectPanel's second null check then
        // shows nothing.
        if (activity == null) {
            return;
        }
        // Every listener callback is empty, so selection, show and dismiss events do nothing in
        // this class.
        orgSelectPanel = new HomeOrgSelectPanelProxy(activity, new IOrgSelectView.OrgSelectListener() {
            @Override
            public void onSelect(IOrgSelectView.OrgSelection selection) {

            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onDismissAnimationStart() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onShowAnimationStart() {
            }
        }, true);
    }

    //展示组织切换
    private void showOrgSelectPanel() {
        // In personal space the panel never opens, but only when the personal-space switch is on.
        if (PersonalSpaceSwitch.isEnabled()) {
            if (PersonalInterface.getInterfaceImpl().isPersonalSpace()) {
                return;
            }
        }
        // The config key is read only when the device switch does not force switching on. Its
        // default of true means a missing key still allows the panel.
        if (!DeviceFeatureSwitch.isSwitchOrgAlwaysEnabled()) {
            if (!ConfigSwitch.INSTANCE.getBoolean("dt_switch_org_enabled", true)) return;
        }
        if (orgSelectPanel == null) {
            initOrgSelectPanel();
        }
        // Checked again because initOrgSelectPanel returns without building a panel when activity
        // is null.
        if (orgSelectPanel != null) {
            orgSelectPanel.show();
        }
    }

    //点击"+"-item
    private void onMoreMenuItemClick(AdapterView parent, View view, int position, long id) {
        moreMenuManager.onClickItem(position, view);
        // Dismissing also fires the dismiss listener set in showMoreMenu, so the manager is told
        // onPopUpDismiss after each item click.
        moreMenuPopup.dismiss();
    }

    @Override
    public Fragment createFragment(String url, Object nuvaProvider) {
        // The log records whether activity is set, because the runtime below receives it as-is.
        AppLogger.log("home_tab", "HomeOdysseyTabApp", "createFragment, url=" + url + ", activity=" + (activity != null));
        return LightAppRuntimeReverseInterface.getInterfaceImpl().createHomeH5Fragment(activity, url, nuvaProvider);
    }

    @Override
    public String getUrl() {
        // The home URL gets four fixed query parameters. For example, a URL with no query ends
        // with
        // ?dd_from=home&enable_one_tab_integration=true&dd_transparent=true&home_transparent=true.
        return appendHomeQueryParams(OdysseyInterface.getInterfaceImpl().getHomeUrl());
    }

    @Override
    public IHomeTabApp.TabContent getContent() {
        // Only the top view is replaced. The base content view, fragment and footer pass through
        // unchanged.
        IHomeTabApp.TabContent content = super.getContent();
        // 根据ABTEST决定顶部视图
        final View top = AbTestSwitch.isOdysseyOverlayEnabled() ? getOverlayContainer() : getHeaderView();

        return new IHomeTabApp.TabContent(content.contentView, content.fragment, content.footerView, top);
    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        return createTabButtonStyle("ONE", com.taobao.taopai.business.R.string.ding_icons_AIFusion_L_outlined,
                com.taobao.taopai.business.R.string.ding_icons_AIFusion_L_filled, getIconMediaId(),
                getActiveIconMediaId());
    }

    public final String appendHomeQueryParams(String url) {
        // Null or empty input is returned unchanged, with no parameters added.
        if (url == null || url.isEmpty()) {
            return url;
        }
        try {
            return Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("dd_from", "home")
                    .appendQueryParameter("enable_one_tab_integration", "true")
                    .appendQueryParameter("dd_transparent", "true")
                    .appendQueryParameter("home_transparent", "true")
                    .build()
                    .toString();
        } catch (Exception e) {
            // If parsing or building fails, the original URL comes back without the parameters.
            return url;
        }
    }

    @Override
    public CustomSkinObject getSkinObject() {
        return SkinManager.getInstance().getCurrentSkin();
    }

    @Override
    public String getTAG() {
        return "HomeOdysseyTabApp";
    }

    @Override
    public boolean enableNewHeader() {
        return false;
    }

    /**
     * The base header stays hidden. The header reaches the screen only through getContent's top
     * view and the overlay flag below.
     */
    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public boolean isOverlayVisible() {
        return true;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onCurrentOrgChanged() {
        // The refresh flag is set before refresh() runs after an org switch.
        markNeedRefresh();
        // 切组织后刷新
        refresh();
    }

    public final View getOdysseyView() {
        // While activity is null this returns null and tries again on the next call.
        if (odysseyView == null && activity != null) {
            odysseyView = OdysseyInterface.getInterfaceImpl().createHomeView(activity);
        }
        return odysseyView;
    }

    /**
     * 获取Header部分
     */
    public final View getHeaderView() {
        if (headerView == null && activity != null) {
            headerView = new OdysseyHeaderView(activity);
            headerView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The top padding equals the status bar height so the header content sits below the
            // status bar. The tab draws under it, since isImmersiveStatusBar returns true.
            int statusBarHeight = getStatusBarHeight();
            headerView.setPadding(headerView.getPaddingLeft(), statusBarHeight, headerView.getPaddingRight(), headerView.getPaddingBottom());
            // The avatar opens the org select panel and "+" opens the more menu popup.
            headerView.setAvatarClickCallback(this::onAvatarClick);
            headerView.setPlusClickListener(this::onPlusClick);
        }
        return headerView;
    }

    public final View getOverlayContainer() {
        if (activity == null) {
            // Returns before building anything, so a later call with an activity set still builds
            // the container.
            return null;
        }
        if (overlayContainer == null) {
            overlayContainer = new OdysseyOverlayContainer(activity);
            overlayContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The cached header instance is reused here, the same one getHeaderView returns.
            View header = getHeaderView();
            if (header != null) {
                FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP);
                overlayContainer.addHeaderView(header, headerParams);
            }

            View body = getOdysseyView();
            if (body != null) {
                // The body is wrapped in a frame with a background and 12 dp padding at top and
                // bottom (36 px at density 3), pinned to the bottom.
                FrameLayout bodyContainer = new FrameLayout(activity);
                bodyContainer.setBackgroundResource(com.alibaba.android.rimet.dkkhb.R.drawable.shape_fern_bottom_tab_white);
                final int bodyPadding = DensityUtil.dp2px(activity, 12.0F);
                bodyContainer.setPadding(0, bodyPadding, 0, bodyPadding);
                bodyContainer.addView(body, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM));
                FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                // The bottom margin equals the bottom tab height, which keeps the body above the
                // tab bar.
                bodyParams.bottomMargin = activity.getResources()
                        .getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.ferns_home_tab_height);
                overlayContainer.addBottomView(bodyContainer, bodyParams);
            }
        }
        return overlayContainer;
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first. Then the panel is destroyed, a showing popup is dismissed and
        // the manager is told its popup is gone before the references are dropped. The cleared
        // view fields make the getters rebuild the views.
        super.onDestroy();
        if (orgSelectPanel != null) {
            orgSelectPanel.destroy();
            orgSelectPanel = null;
        }
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
        }
        if (moreMenuManager != null) {
            moreMenuManager.onPopUpDismiss();
            moreMenuManager = null;
        }
        moreMenuPopup = null;
        overlayContainer = null;
        headerView = null;
        odysseyView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSelected(boolean selected) {
        super.onSelected(selected);
        // The Odyssey module is notified each time the tab is selected.
        if (selected) {
            OdysseyInterface.getInterfaceImpl().onHomeTabSelected();
        }
    }

    @Override
    public boolean isSubValid() {
        // Checks run in order: tab mode, Odyssey switch, authorization, then the Wukong takeover.
        // Each failure logs its own reason.
        if (!TabModeUtil.isTabModeEnabled()) {
            AppLogger.log("home_tab", "HomeOdysseyTabApp", "isSubValid: tab mode disabled");
            return false;
        } else if (!OdysseySwitch.isEnabled()) {
            AppLogger.log("home_tab", "HomeOdysseyTabApp", "isSubValid: odyssey enable disabled");
            return false;
        } else if (!LightAppRuntimeReverseInterface.getInterfaceImpl().isDingOneAuthed()) {
            AppLogger.log("home_tab", "HomeOdysseyTabApp", "isSubValid: not authed");
            return false;
        }
        // 悟空tab接管时无HomeOdyssey，除非ONE已移到MORE面板
        if (AbTestSwitch.isWukongTabEnabled() && IMInterface.getInterfaceImpl().isWukongTabTakeOver()) {
            // When Wukong takes over, the tab stays valid only if ONE has moved to the MORE panel.
            if (AbTestSwitch.isOneTabMovedToMore()) {
                AppLogger.log("home_tab", "HomeOdysseyTabApp", "isSubValid: wukong takeover but ONE moved to MORE, still valid");
                return true;
            }
            AppLogger.log("home_tab", "HomeOdysseyTabApp", "isSubValid: wukong tab takes over");
            return false;
        }
        return true;
    }

    // 右上角"+-点击
    public final void showMoreMenu(View v) {
        //创建对应pop
        if (activity == null) {
            return;
        }
        if (null == moreMenuManager) {
            // The manager is created once and kept. The popup below is rebuilt on every click.
            moreMenuManager = MainModuleInterface.getInterfaceImpl().createHomeMoreMenuManager(activity);
        }
        if (null == moreMenuManager) {
            return;
        }
        moreMenuPopup = null;
        moreMenuPopup = new DtListPopupWindow(activity);
        // In dark theme the popup is given theme mode 0.
        if (ThemeConfig.getInstance().isDarkTheme()) {
            ((DtListPopupWindow) moreMenuPopup).setThemeMode(0);
        }
        DtDropMenuAdapter moreMenuAdapter = moreMenuManager.getMoreMenuAdaptorForOne();
        if (null == moreMenuAdapter) {
            return;
        }

        // 主题色
        if (PreferenceStore.getInstance().getInt("head_bg_color", 1) == 1) {
            moreMenuAdapter.setColorMode("org_color");
        }
        moreMenuPopup.setAdapter(moreMenuAdapter);

        //pop：item-click
        moreMenuPopup.setOnItemClickListener((parent, view, position, id) -> onMoreMenuItemClick(parent, view, position, id));
        //pop：dismiss
        moreMenuPopup.setOnDismissListener(() -> onMoreMenuDismiss());
        // The popup is anchored to the tapped view with no horizontal offset.
        moreMenuPopup.setAnchorView(v);
        moreMenuPopup.setHorizontalOffset(0);
        moreMenuPopup.show();

        // The list view is read after show(), because ListPopupWindow creates it there. Dividers
        // are then removed.
        ListView listView = moreMenuPopup.getListView();
        if (null != listView) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
    }

    private int getStatusBarHeight() {
        return DensityUtil.getStatusBarHeight(activity);
    }

    //点击组织切换头像
    private void onAvatarClick() {
        showOrgSelectPanel();
    }

    //点击"+"
    private void onPlusClick(View view) {
        showMoreMenu(view);
    }

    //"+"-pop消失
    private void onMoreMenuDismiss() {
        // Runs on every dismissal, including the one after an item click.
        moreMenuManager.onPopUpDismiss();
    }
}
