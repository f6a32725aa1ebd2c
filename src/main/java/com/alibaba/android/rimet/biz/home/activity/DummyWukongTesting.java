/*
 * Activity with three buttons that each start one group of API checks, and three text views that
 * collect their results as colored lines. Results reach appendResult through ResultListener, which
 * turns onSuccess and onError into a success flag plus an api type: 1 for the contact button and
 * view, 2 for conference and 3 for ding. appendResult makes the matching button clickable again,
 * adds one line to that view's text and recolors every line with resultPattern and the shared
 * resultBuffer, which it empties after each use. onCreate must run before any start or append
 * method, since those use the buttons and views it looks up. Every method apart from the
 * constructors and the interface first offers the call to the surgeon hook and skips its own body
 * when the hook supports the id.
 */
package com.alibaba.android.rimet.biz.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.log.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.WukongTestRunner;

public class DummyWukongTesting extends Activity {
    private static transient ISurgeon $surgeonFlag;
    public Button contactButton;
    public Button conferenceButton;
    public TextView confResultView;
    public TextView contactResultView;
    public Button dingButton;
    public TextView dingResultView;
    /**
     * One listener created with the activity and passed to every WukongTestRunner, so all results
     * land in this activity's views.
     */
    public ResultListener listener = new ResultListener();
    public final String patternText = "(成功|失败)【(.*)】";
    /**
     * Matches a success or failure marker followed by a bracketed label. The .* is greedy and does
     * not cross line breaks, so each match ends at the last closing bracket on its line.
     */
    public final Pattern resultPattern = Pattern.compile("(成功|失败)【(.*)】");
    /**
     * Scratch builder reused by appendResult for every type; it is cleared once its content has
     * been set on a view, so the next call starts empty.
     */
    public SpannableStringBuilder resultBuffer = new SpannableStringBuilder();

    /**
     * The views stay null until onCreate looks them up.
     */
    public DummyWukongTesting() {
        this.confResultView = null;
        this.contactResultView = null;
        this.dingResultView = null;
    }

    /**
     * Callback contract for a test runner; type chooses which result view and button appendResult
     * updates.
     */
    public interface OperationListener {
        void onError(int type, String text);

        void onSuccess(int type, String text);
    }

    /**
     * An inner, non-static class, so each instance forwards to the DummyWukongTesting that created
     * it.
     */
    public class ResultListener implements OperationListener {
        private static transient ISurgeon $surgeonFlag;

        public ResultListener() {
        }

        @Override // com.alibaba.android.rimet.biz.home.activity.DummyWukongTesting.OperationListener
        public void onSuccess(int type, String text) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-368083644")) {
                surgeon.surgeon$dispatch("-368083644", new Object[]{this, Integer.valueOf(type), text});
                return;
            }
            DummyWukongTesting.this.appendResult(type, true, text);
        }

        @Override // com.alibaba.android.rimet.biz.home.activity.DummyWukongTesting.OperationListener
        public void onError(int type, String text) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1549255735")) {
                surgeon.surgeon$dispatch("-1549255735", new Object[]{this, Integer.valueOf(type), text});
                return;
            }
            DummyWukongTesting.this.appendResult(type, false, text);
        }
    }

    /**
     * Empties all three result views, not only the one whose test is starting, so starting any
     * test wipes the other results as well.
     */
    public final void clearResults() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-184921256")) {
            surgeon.surgeon$dispatch("-184921256", new Object[]{this});
            return;
        }
        this.confResultView.setText(null);
        this.contactResultView.setText(null);
        this.dingResultView.setText(null);
    }

    public final void startContactTest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1638782003")) {
            surgeon.surgeon$dispatch("1638782003", new Object[]{this});
            return;
        }
        // The button stays unclickable until appendResult gets a type 1 result. An exception from
        // any step skips the remaining steps and is reported as a type 1 failure.
        clearResults();
        this.contactButton.setClickable(false);
        this.contactResultView.setText("");
        // The steps are called one after another in this order, and the runner reports each
        // outcome through listener.
        WukongTestRunner runner = new WukongTestRunner(this.listener);
        try {
            runner.testInit();
            runner.testQuery();
            runner.testSearch();
            runner.testUpdate();
            runner.testRelease();
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf gives the exception's toString, which is its class name plus any
            // message.
            this.listener.onError(1, String.valueOf(e));
        }
    }

    // Only the hotpatch hook; there is no conference test of its own.
    public final void startConferenceTest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-633966035")) {
            surgeon.surgeon$dispatch("-633966035", new Object[]{this});
        }
    }

    /**
     * Clears the views and disables dingButton but starts no runner, so the button becomes
     * clickable again only when appendResult receives a type 3 result.
     */
    public final void startDingTest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1186318318")) {
            surgeon.surgeon$dispatch("-1186318318", new Object[]{this});
            return;
        }
        clearResults();
        this.dingButton.setClickable(false);
        this.dingResultView.setText("");
    }

    /**
     * Rebuilds the whole text of one result view: the previous text as a plain string, a newline,
     * then a new line holding the marker, the label and resultText.
     */
    public final void appendResult(int apiType, boolean isSuccess, String resultText) {
        String result;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "720680915")) {
            surgeon.surgeon$dispatch("720680915", new Object[]{this, Integer.valueOf(apiType), Boolean.valueOf(isSuccess), resultText});
            return;
        }
        // Any other type falls to default and changes nothing.
        switch (apiType) {
            case 1:
                this.contactButton.setClickable(true);
                // toString drops the spans from earlier calls, so the loop below colors every line
                // again, not just the new one.
                String contactText = this.contactResultView.getText().toString();
                if (isSuccess) {
                    result = contactText + "\n" + String.format("成功【通讯录】: %s", resultText);
                } else {
                    result = contactText + "\n" + String.format("失败【通讯录】: %s", resultText);
                }
                this.resultBuffer.append(result);
                // Matching on result while setting spans on resultBuffer works because the buffer
                // was empty before the append, so both have the same offsets.
                Matcher contactMatcher = this.resultPattern.matcher(result);
                while (contactMatcher.find()) {
                    String group = contactMatcher.group();
                    if (group.contains("成功")) {
                        // Successful lines turn green and failed ones red. Only the part from the
                        // marker to the closing bracket is colored, so resultText after the colon
                        // keeps the default color unless it contains a closing bracket itself.
                        ForegroundColorSpan green = new ForegroundColorSpan(getResources().getColor(R.color.text_color_conf_green));
                        this.resultBuffer.setSpan(green, contactMatcher.start(), contactMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (group.contains("失败")) {
                        this.resultBuffer.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), contactMatcher.start(), contactMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                this.contactResultView.setText(this.resultBuffer);
                // Must follow setText, so that the next call appends at offset zero and its match
                // offsets line up again.
                this.resultBuffer.clear();
                return;
            // Same steps as type 1, with the conference button, the conference view and its label.
            case 2:
                this.conferenceButton.setClickable(true);
                String confText = this.confResultView.getText().toString();
                if (isSuccess) {
                    result = confText + "\n" + String.format("成功【电话会议】: %s", resultText);
                } else {
                    result = confText + "\n" + String.format("失败【电话会议】: %s", resultText);
                }
                this.resultBuffer.append(result);
                Matcher confMatcher = this.resultPattern.matcher(result);
                while (confMatcher.find()) {
                    String group = confMatcher.group();
                    if (group.contains("成功")) {
                        ForegroundColorSpan green = new ForegroundColorSpan(getResources().getColor(R.color.text_color_conf_green));
                        this.resultBuffer.setSpan(green, confMatcher.start(), confMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (group.contains("失败")) {
                        this.resultBuffer.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), confMatcher.start(), confMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                this.confResultView.setText(this.resultBuffer);
                this.resultBuffer.clear();
                return;
            // Same steps again for ding. Example: an empty dingResultView and a success with "ok"
            // give "\n成功【DING】: ok"; the match runs from offset 1 to 9, covering the marker,
            // brackets and label, and is colored green.
            case 3:
                this.dingButton.setClickable(true);
                String dingText = this.dingResultView.getText().toString();
                if (isSuccess) {
                    result = dingText + "\n" + String.format("成功【DING】: %s", resultText);
                } else {
                    result = dingText + "\n" + String.format("失败【DING】: %s", resultText);
                }
                this.resultBuffer.append(result);
                Matcher dingMatcher = this.resultPattern.matcher(result);
                while (dingMatcher.find()) {
                    String group = dingMatcher.group();
                    if (group.contains("成功")) {
                        ForegroundColorSpan green = new ForegroundColorSpan(getResources().getColor(R.color.text_color_conf_green));
                        this.resultBuffer.setSpan(green, dingMatcher.start(), dingMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (group.contains("失败")) {
                        this.resultBuffer.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), dingMatcher.start(), dingMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                this.dingResultView.setText(this.resultBuffer);
                this.resultBuffer.clear();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1585995274")) {
            surgeon.surgeon$dispatch("1585995274", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below; the three click listeners
        // only forward to the matching start method.
        setContentView(com.alibaba.android.rimet.dkkhb.R.layout.dummyautotestingforwukong);
        this.contactButton = findViewById(com.alibaba.android.rimet.dkkhb.R.id.btnAddressbook);
        this.contactButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1032876119")) {
                    surgeon.surgeon$dispatch("-1032876119", new Object[]{this, view});
                    return;
                }
                DummyWukongTesting.this.startContactTest();
            }
        });
        this.conferenceButton = findViewById(com.alibaba.android.rimet.dkkhb.R.id.btnTelConference);
        this.conferenceButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1251987336")) {
                    surgeon.surgeon$dispatch("1251987336", new Object[]{this, view});
                    return;
                }
                DummyWukongTesting.this.startConferenceTest();
            }
        });
        this.dingButton = findViewById(com.alibaba.android.rimet.dkkhb.R.id.btnDing);
        this.dingButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-758116505")) {
                    surgeon.surgeon$dispatch("-758116505", new Object[]{this, view});
                    return;
                }
                DummyWukongTesting.this.startDingTest();
            }
        });
        // The result views are looked up last; clicks are dispatched only after onCreate returns,
        // so the start methods find them set.
        this.confResultView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.txtResultConf);
        this.contactResultView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.txtResultContact);
        this.dingResultView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.txtResultDing);
    }
}
