package com.alibaba.android.dingtalk.userbase.select;

/**
 * The org switch panel as its callers see it.
 */
public interface IOrgSelectView {
    interface OrgSelectListener {
        void onShow();

        void onDismiss();

        void onShowAnimationStart();

        void onDismissAnimationStart();

        void onSelect(OrgSelection selection);
    }

    /** The org picked in the panel. */
    class OrgSelection {
        public long orgId;
    }
}
