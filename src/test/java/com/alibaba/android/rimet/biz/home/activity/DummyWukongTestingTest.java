/*
 * Checks the test page's buttons under Robolectric: each contact click appends step lines to a
 * result text view, with colored spans marking success in green and failure in red. The ding
 * button clears the results and then stops taking clicks. A fresh page is built before each test.
 */
package com.alibaba.android.rimet.biz.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.WukongTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DummyWukongTestingTest {
    private DummyWukongTesting page;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(DummyWukongTesting.class).setup().get();
    }

    private int colorOf(int colorRes) {
        // Resolves a color resource through the page's resources so it can be compared with a
        // span's packed color int.
        return page.getResources().getColor(colorRes);
    }

    @Test
    public void contactButtonRunsTheAddressBookStepsInGreen() {
        page.contactButton.performClick();
        String[] lines = page.contactResultView.getText().toString().split("\n");
        assertEquals(6, lines.length);
        assertEquals("成功【通讯录】: init 10001", lines[1]);
        assertEquals("成功【通讯录】: search [Wukong Tester]", lines[3]);
        assertEquals("成功【通讯录】: release 10001", lines[5]);
        // lines.length * 40 serves as an end bound past the text; five spans are found and the
        // fifth is green.
        ForegroundColorSpan[] spans = ((Spanned) page.contactResultView.getText())
                .getSpans(0, lines.length * 40, ForegroundColorSpan.class);
        assertEquals(5, spans.length);
        assertEquals(colorOf(com.taobao.tao.log.R.color.text_color_conf_green), spans[4].getForegroundColor());
        assertTrue(page.contactButton.isClickable());
    }

    @Test
    public void aStepWithoutItsContactFailsInRed() {
        page.contactButton.performClick();
        // The click's steps end by releasing 10001, so a query run afterwards through a runner on
        // the page's listener finds no contact and appends a failure line.
        new WukongTestRunner(page.listener).testQuery();
        CharSequence text = page.contactResultView.getText();
        assertTrue(text.toString().endsWith("\n失败【通讯录】: query 404 no contact 10001"));
        // Spans are read from just after the last newline, so only the failure line's span is
        // returned.
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(text.toString().lastIndexOf('\n') + 1, text.length(),
                ForegroundColorSpan.class);
        assertEquals(colorOf(com.taobao.tao.log.R.color.red), spans[0].getForegroundColor());
    }

    @Test
    public void dingClearsTheResultsAndWaits() {
        page.contactButton.performClick();
        page.conferenceButton.performClick();
        assertFalse(page.contactResultView.getText().toString().isEmpty());
        page.dingButton.performClick();
        assertEquals("", page.contactResultView.getText().toString());
        // After clearing, the ding button is no longer clickable.
        assertFalse(page.dingButton.isClickable());
    }
}
