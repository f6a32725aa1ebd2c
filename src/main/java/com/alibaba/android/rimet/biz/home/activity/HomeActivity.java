package com.alibaba.android.rimet.biz.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.dkkhb.R;

/**
 * The home's base activity: the home layout, its tab bar and the drag helper of its drag
 * container, with the TabMotionHandler that hides and shows the tab bar for custom tabs.
 */
public class HomeActivity extends AppCompatActivity {
    public DtViewGroupDragHelper mDragHelper;
    public TabMotionHandler mTabMotionHandler;

    public static DtViewGroupDragHelper getDragHelper(HomeActivity activity) {
        return activity.mDragHelper;
    }

    public static View getTabBarView(HomeActivity activity) {
        return activity.findViewById(R.id.home_tab_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mDragHelper = new DtViewGroupDragHelper();
        mTabMotionHandler = new TabMotionHandler(this);
    }
}
