package com.alibaba.android.dingtalkui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The UI library's base page: an AppCompat activity with its fragment manager.
 */
public class BaseUIActivity extends AppCompatActivity {
}
