/*
 * Hosts the mini-app center inside one container view. onCreate colours the toolbar, status bar
 * and navigation bar, then showHomePage places the home fragment built by HomeMiniAppInterface. A
 * "more" click on the home page goes through handleMoreClick to showMorePage, which stacks a
 * "MoreMiniAppFragment" on top with a back-stack entry. Back presses from the system, the toolbar
 * home item or the more page's title bar pop that stack first and only fall through to the
 * superclass when it is empty. A lifecycle callback registered in showHomePage reshapes the view
 * of either tagged fragment once it exists.
 */
package com.alibaba.android.rimet.biz.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.homeminiapp.miniappinterface.HomeMiniAppInterface;
import com.alibaba.android.dingtalk.homeminiapp.miniappinterface.MiniAppMoreType;
import com.alibaba.android.dingtalk.homeminiapp.miniappinterface.OnMoreClickListener;
import com.alibaba.android.dingtalk.homeminiapp.miniappinterface.OnTitleBarBackPressedListener;
import com.alibaba.android.rimet.BaseActivity;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import unnamed.ColorResolver;
import unnamed.AppLogger;
import unnamed.LayoutDimens;

/**
 * Description : 首页小程序Activity，进入首页内部小程序中心
 */
public class HomeMiniAppActivity extends BaseActivity {
    /**
     * Static hook read at the top of every method here; when InstrumentAPI.support accepts it for
     * that method's key, the call is dispatched to it and the method body is skipped. Each
     * anonymous listener below declares its own hook of the same kind.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1049681170")) {
            surgeon.surgeon$dispatch("1049681170", new Object[]{this});
            return;
        }
        // A more page added with addToBackStack leaves one entry, so this pops back to the home
        // page; with no entries the superclass handles the press.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1549109747")) {
            surgeon.surgeon$dispatch("1549109747", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_miniapp);
        setTitle(R.string.dt_mini_app_home_title);

        // The title-bar colour is used for both the toolbar and the immersive status bar, so the
        // two match; text and back icon share the white foreground colour.
        int primaryColor = ColorResolver.getColor(R.color.mini_app_title_bar_background);
        int foregroundColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_white1_color);
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(primaryColor);
        }
        setToolbarTextColor(foregroundColor);
        setToolbarBackIconColor(foregroundColor);
        setImmersiveStatusBarBackgroundColor(primaryColor);
        // The navigation bar is set to black whatever colours the toolbar uses.
        getWindow().setNavigationBarColor(Color.BLACK);

        // Runs on every creation, including when savedInstanceState is non-null.
        showHomePage();
    }

    @Override
    public boolean isSupportSkin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1513646384")) {
            return (Boolean) surgeon.surgeon$dispatch("-1513646384", new Object[]{this});
        }
        // Returns false, so the base activity treats this page as not skinnable.
        return false;
    }

    @Override
    public boolean hasToolbarDivide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-546513338")) {
            return (Boolean) surgeon.surgeon$dispatch("-546513338", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-105642360")) {
            return (Boolean) surgeon.surgeon$dispatch("-105642360", new Object[]{this, item});
        }
        // The toolbar up arrow goes through onBackPressed, so it closes an open more page before
        // it closes the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showHomePage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "933754899")) {
            surgeon.surgeon$dispatch("933754899", new Object[]{this});
            return;
        }
        // Returns without showing anything or registering the view callback when there is no
        // fragment manager.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        AppLogger.log("HomeMiniAppActivity", "", "showMiniAppHomePage");
        // 创建需要显示的小程序中心首页fragment
        Fragment fragment = HomeMiniAppInterface.getInstance().createHomeFragment(new OnMoreClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onMoreClick(MiniAppMoreType miniAppMoreType) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "963664985")) {
                    surgeon.surgeon$dispatch("963664985", new Object[]{this, miniAppMoreType});
                    return;
                }
                // Routes through the static helper to showMorePage on the outer activity.
                HomeMiniAppActivity.handleMoreClick(HomeMiniAppActivity.this, miniAppMoreType);
            }

            @Override
            public void scrolledToBottom() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "297065821")) {
                    surgeon.surgeon$dispatch("297065821", new Object[]{this});
                }
            }
        });
        // 添加小程序中心首页
        // Replacing drops the pages restored with a saved state, which have lost their listeners.
        fragmentManager.beginTransaction()
                .replace(R.id.home_mini_app_container, fragment, "HomeMiniAppFragment")
                .commitAllowingStateLoss();
        // 注册生命周期监听，当小程序中心页面创建好后调整下位置
        FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "261962269")) {
                    surgeon.surgeon$dispatch("261962269", new Object[]{this, fm, f, v, savedInstanceState});
                    return;
                }
                // These two tags match the ones passed to replace and add, so the home page and
                // every more page get the same layout changes.
                if ("HomeMiniAppFragment".equals(f.getTag()) || "MoreMiniAppFragment".equals(f.getTag())) {
                    ViewGroup parent = (ViewGroup) v;
                    // Pushes the fragment's content down by LayoutDimens.topPadding, with no side
                    // or bottom padding.
                    parent.setPadding(0, LayoutDimens.topPadding, 0, 0);

                    // When the fragment has no view with this id, only the top padding above is
                    // applied.
                    RecyclerView recyclerView = parent.findViewById(com.taobao.tao.log.R.id.recycler_view);
                    if (recyclerView != null) {
                        recyclerView.setPadding(
                                LayoutDimens.listPadding,
                                0,
                                LayoutDimens.listPadding,
                                0);
                        // 清除列表上已有的触摸监听，只保留列表本身
                        recyclerView.setOnTouchListener(null);
                        // Clears every other child of the fragment root and re-adds the list, so
                        // the root ends up holding only the list with its side padding.
                        parent.removeAllViews();
                        parent.addView(recyclerView);
                    }
                }
            }
        };
        // The commit above runs asynchronously, so registering afterwards still catches the home
        // fragment's view. With recursive set to false, only fragments added directly to this
        // manager are seen. The callback is never unregistered here, so later more pages are
        // handled as well.
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
    }

    public final void showMorePage(MiniAppMoreType type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1251296355")) {
            surgeon.surgeon$dispatch("1251296355", new Object[]{this, type});
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null){
            return;
        }
        AppLogger.log("HomeMiniAppActivity", "", "showMiniAppMorePage");
        // 创建需要显示的更多页fragment
        Fragment fragment = HomeMiniAppInterface.getInstance().createMoreFragment(new OnTitleBarBackPressedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTitleBarBackPressed() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "290788956")) {
                    surgeon.surgeon$dispatch("290788956", new Object[]{this});
                    return;
                }
                HomeMiniAppActivity.this.onBackPressed();
            }

            @Override
            public void scrolledToBottom() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "515920539")) {
                    surgeon.surgeon$dispatch("515920539", new Object[]{this});
                }
            }
        });
        // The type is set on the fragment before the transaction, so it is present when the
        // fragment builds its view.
        HomeMiniAppInterface.getInstance().setMoreType(fragment, type);
        // Uses add rather than replace, so the home page stays underneath. The four animations are
        // the enter, exit, pop-enter and pop-exit slides. addToBackStack is what lets
        // onBackPressed pop this page.
        fragmentManager.beginTransaction()
                .setCustomAnimations(
                        com.taobao.tao.log.R.anim.right_in,
                        com.taobao.tao.log.R.anim.left_out,
                        com.taobao.tao.log.R.anim.left_in,
                        com.taobao.tao.log.R.anim.right_out)
                .add(R.id.home_mini_app_container, fragment, "MoreMiniAppFragment")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Static bridge that the anonymous home-page listener uses to reach showMorePage.
     */
    public static void handleMoreClick(HomeMiniAppActivity activity, MiniAppMoreType type) {
        activity.showMorePage(type);
    }
}
