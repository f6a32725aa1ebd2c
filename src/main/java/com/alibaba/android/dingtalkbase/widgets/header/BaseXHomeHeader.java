package com.alibaba.android.dingtalkbase.widgets.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.header.model.HomeHeaderViewModel;

import unnamed.DensityUtil;

/**
 * The home's header over a tab: the tab's title; a tap on it is a tap on the current org.
 */
public class BaseXHomeHeader extends FrameLayout {
    private final HomeHeaderViewModel viewModel = new HomeHeaderViewModel();
    private final TextView titleView;

    public BaseXHomeHeader(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinHeight(DensityUtil.dp2px(context, 44));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(viewModel::onOrgClick);
    }

    public HomeHeaderViewModel getViewModel() {
        return viewModel;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
