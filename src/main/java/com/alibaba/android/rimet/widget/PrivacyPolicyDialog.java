package com.alibaba.android.rimet.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.alibaba.android.rimet.dkkhb.R;

/**
 * The privacy policy, to agree to before the app is used: agree hands on to the callback,
 * disagree closes the page that asked.
 */
public class PrivacyPolicyDialog extends Dialog {

    public interface PrivacyDialogCallback {
        void onAgree();
    }

    private final Activity activity;
    private final PrivacyDialogCallback callback;

    public PrivacyPolicyDialog(Activity activity, PrivacyDialogCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        findViewById(R.id.btn_privacy_agree).setOnClickListener(v -> {
            dismiss();
            callback.onAgree();
        });
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
    }
}
