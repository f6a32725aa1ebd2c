/*
 * Drives the mini app page under Robolectric: a home list fragment shows recent apps taken from
 * preferences, and tapping a section header opens a "more" fragment on the back stack. setUp seeds
 * five recent names, builds the page and drains the main looper so pending fragment transactions
 * have run before any lookup. The helpers take a fragment's single RecyclerView child and read a
 * row's text. Tests cover the toolbar, paddings, rows, the slide-in animation, recreation and back
 * handling.
 */
package com.alibaba.android.rimet.biz.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.homeminiapp.miniappinterface.HomeMiniAppFragment;
import com.alibaba.android.dingtalk.homeminiapp.miniappinterface.MiniAppMoreType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.LayoutDimens;

@RunWith(RobolectricTestRunner.class)
public class HomeMiniAppActivityTest {
    private HomeMiniAppActivity page;
    private FragmentManager fm;

    @Before
    public void setUp() {
        // RECENT is a comma-separated list whose order fixes the row order on both pages.
        RuntimeEnvironment.getApplication().getSharedPreferences("home_mini_app", Context.MODE_PRIVATE)
                .edit().putString("RECENT", "Calendar,Notes,Docs,Mail,Drive").commit();
        page = Robolectric.buildActivity(HomeMiniAppActivity.class).setup().get();
        fm = page.getSupportFragmentManager();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Fragment fragment) {
        ViewGroup root = (ViewGroup) fragment.getView();
        // The fragment root must hold exactly one child before it is treated as the list.
        assertEquals(1, root.getChildCount());
        return (RecyclerView) root.getChildAt(0);
    }

    private static String row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // positions on screen can be read here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void theHomeListFillsThePage() {
        assertEquals("Mini Apps", page.mToolbar.getTitle().toString());
        assertEquals(page.getColor(com.alibaba.android.rimet.dkkhb.R.color.mini_app_title_bar_background),
                ((ColorDrawable) page.mToolbar.getBackground()).getColor());
        Fragment home = fm.findFragmentByTag("HomeMiniAppFragment");
        assertEquals(LayoutDimens.topPadding, home.getView().getPaddingTop());
        RecyclerView list = list(home);
        assertEquals(LayoutDimens.listPadding, list.getPaddingLeft());
        // Six rows: the recent header at 0, the first four seeded names (Calendar through Mail) at
        // 1 to 4, and the mine header at 5; Drive is left out.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Recently used ›", row(list, 0));
        assertEquals("Mail", row(list, 4));
        assertEquals("My mini apps ›", row(list, 5));
    }

    @Test
    public void moreOpensItsPageWithTheSlideIn() throws Exception {
        // Clicking the recent header opens the more page with RECENT in its arguments; it lists
        // the header and all five names, so Drive lands at position 5.
        list(fm.findFragmentByTag("HomeMiniAppFragment")).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Fragment more = fm.findFragmentByTag("MoreMiniAppFragment");
        assertEquals(MiniAppMoreType.RECENT, more.getArguments().getSerializable(HomeMiniAppFragment.ARG_MORE_TYPE));
        RecyclerView list = list(more);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("‹ Recently used", row(list, 0));
        assertEquals("Drive", row(list, 5));

        // Reads FragmentTransaction's private mOps list by reflection from the first back stack
        // entry to check that its first op enters with right_in; these AndroidX internal field
        // names are not public API.
        Field opsField = FragmentTransaction.class.getDeclaredField("mOps");
        opsField.setAccessible(true);
        Object op = ((List<?>) opsField.get(fm.getBackStackEntryAt(0))).get(0);
        Field enter = op.getClass().getDeclaredField("mEnterAnim");
        enter.setAccessible(true);
        assertEquals(com.taobao.tao.log.R.anim.right_in, enter.getInt(op));
    }

    @Test
    public void aRecreatedPageShowsOneHomeThatOpensMore() {
        // After recreate() there must be exactly one fragment, so the home fragment is not added a
        // second time from saved state.
        page = Robolectric.buildActivity(HomeMiniAppActivity.class).setup().recreate().get();
        fm = page.getSupportFragmentManager();
        idle();
        assertEquals(1, fm.getFragments().size());
        list(fm.getFragments().get(0)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(MiniAppMoreType.RECENT, fm.findFragmentByTag("MoreMiniAppFragment").getArguments()
                .getSerializable(HomeMiniAppFragment.ARG_MORE_TYPE));
    }

    @Test
    public void backClosesTheMorePageThenThePage() {
        page.showMorePage(MiniAppMoreType.MINE);
        idle();
        // Tapping the more page's header closes it, so its tag no longer resolves.
        list(fm.findFragmentByTag("MoreMiniAppFragment")).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertNull(fm.findFragmentByTag("MoreMiniAppFragment"));
        page.showMorePage(MiniAppMoreType.MINE);
        idle();
        // Back pops the more page, leaving no back stack entries; after that the toolbar's home
        // item finishes the activity.
        page.onBackPressed();
        idle();
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(shadowOf(page).clickMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }
}
