/*
 * A DialogFragment whose AlertDialog is built in onCreateDialog from three plain fields. The
 * nested Builder fills those fields on the one fragment it owns, then shows that fragment under a
 * fixed tag. Callers chain the setters and end with show(), which returns the fragment.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * An alert dialog kept by the fragment manager: a message and a positive button.
 */
public class DtAlertDialogFragment extends DialogFragment {
    /**
     * These are resource ids; onCreateDialog passes them to AlertDialog.Builder, so they should be
     * set before the dialog is created.
     */
    private int messageId;
    private int positiveTextId;
    private DialogInterface.OnClickListener positiveListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(messageId)
                .setPositiveButton(positiveTextId, positiveListener)
                .create();
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * Each Builder holds exactly one fragment, and every setter writes straight into it.
         */
        private final DtAlertDialogFragment fragment = new DtAlertDialogFragment();

        public Builder(Activity activity, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setMessage(int messageId) {
            fragment.messageId = messageId;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            fragment.positiveTextId = textId;
            fragment.positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // This is set on the fragment, not on a dialog, because the dialog does not exist
            // until onCreateDialog runs.
            fragment.setCancelable(cancelable);
            return this;
        }

        public DtAlertDialogFragment show() {
            // Commits the fragment under the tag "DtAlertDialogFragment". The AlertDialog itself
            // is made later, when the fragment manager calls onCreateDialog.
            fragment.show(fragmentManager, "DtAlertDialogFragment");
            return fragment;
        }
    }
}
