/*
 * Drives the database transfer page against MessageMultiDBManager. While a transfer runs, the page
 * keeps an indeterminate bar, pauses LWP and search indexing, and ignores back. After STEP_MILLIS
 * of looper time the bar reads 100, a success toast shows, both pauses are lifted, and the page
 * finishes within a further 3000 ms. Failure and cancel end the page at once with the pauses
 * lifted. A stored pre_transferred flag makes the page finish without subscribing. Time only moves
 * through idleFor on Robolectric's main looper clock, so no test waits on real time.
 */
package com.alibaba.android.rimet.biz.im.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.wukong.im.message.transfer2.MessageMultiDBManager;
import com.laiwang.protocol.android.LWP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTransferActivityTest {

    /**
     * Builds through resume without idling, so any step scheduled for later has not run yet.
     */
    private static DatabaseTransferActivity open() {
        return Robolectric.buildActivity(DatabaseTransferActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the given span, advancing
        // Robolectric's clock by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startOpensThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseTransferActivity.start(from);
        assertEquals(DatabaseTransferActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTransferDrivesTheBarThenEndsThePageWithItsToast() {
        DatabaseTransferActivity page = open();
        assertTrue(page.progressBar.isIndeterminate());
        assertTrue(LWP.isPaused());
        assertTrue(SearchInterface.getInstance().isIndexingPaused());
        // Back must be swallowed while the transfer runs.
        page.onBackPressed();
        assertFalse(page.isFinishing());

        // One STEP_MILLIS of looper time is enough for the whole transfer to complete.
        idle(MessageMultiDBManager.STEP_MILLIS);
        assertFalse(page.progressBar.isIndeterminate());
        assertEquals(100, page.progressBar.getProgress());
        assertEquals(page.getString(com.alibaba.android.rimet.dkkhb.R.string.dt_db_reduce_upgrade_result_success),
                ShadowToast.getTextOfLatestToast());
        assertFalse(LWP.isPaused());
        assertFalse(SearchInterface.getInstance().isIndexingPaused());
        // The finish comes after a delay following success; 3000 ms of looper time covers it.
        idle(3000);
        assertTrue(page.isFinishing());
        assertFalse(MessageMultiDBManager.getInstance().needPreTransfer());
    }

    @Test
    public void nothingToMoveFinishesAtOnce() {
        // commit() writes synchronously, so the flag is in place before the page is created and
        // checks it.
        RuntimeEnvironment.getApplication().getSharedPreferences("wukong_db", Context.MODE_PRIVATE)
                .edit().putBoolean("pre_transferred", true).commit();
        DatabaseTransferActivity page = open();
        assertTrue(page.isFinishing());
        // A null listener shows the page never subscribed to the transfer.
        assertNull(page.transferListener);
    }

    @Test
    public void failureEndsThePageWithItsToast() {
        DatabaseTransferActivity page = open();
        page.transferListener.onPreTransferFail();
        assertTrue(page.isFinishing());
        assertFalse(LWP.isPaused());
        assertFalse(SearchInterface.getInstance().isIndexingPaused());
        assertEquals(page.getString(com.alibaba.android.rimet.dkkhb.R.string.dt_db_reduce_upgrade_result_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelStopsTheTransfer() {
        DatabaseTransferActivity page = open();
        // After 100 ms the cancel view is still invisible, but performClick fires its listener
        // regardless of visibility.
        idle(100);
        assertEquals(View.INVISIBLE, page.cancelView.getVisibility());
        page.cancelView.performClick();
        assertTrue(page.isFinishing());
        assertFalse(LWP.isPaused());
        assertFalse(SearchInterface.getInstance().isIndexingPaused());
        // Running past STEP_MILLIS after cancel shows the transfer never completed: the bar stays
        // indeterminate and a transfer is still needed.
        idle(MessageMultiDBManager.STEP_MILLIS);
        assertTrue(page.progressBar.isIndeterminate());
        assertTrue(MessageMultiDBManager.getInstance().needPreTransfer());
    }
}
