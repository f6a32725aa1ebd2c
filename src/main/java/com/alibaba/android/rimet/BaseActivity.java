package com.alibaba.android.rimet;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * The base of the app module's pages.
 */
public class BaseActivity extends DingtalkBaseActivity {
}
