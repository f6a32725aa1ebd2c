/*
 * Sets up a grid RecyclerView for a FrameLayout panel from the hooks a subclass implements. The
 * constructor calls initView, then reads the column count, adaptor, item gap and RecyclerView back
 * from the subclass. Because this runs inside the superclass constructor, these hooks run before
 * the subclass's own field initializers and constructor body. They must not rely on state that
 * those set. Clicks and closing are forwarded to the subclass's adaptor and close().
 */
package com.alibaba.android.rimet.tab.widgetv2.custom.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.rimet.tab.widgetv2.HomeAppAdaptor;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;

/**
 * A panel of the tab bar that lists apps in a grid: the subclass builds its views and says how
 * many apps fit in a row; dividers take a whole row.
 */
public abstract class AbsAppContainerView extends FrameLayout {

    public AbsAppContainerView(Context context) {
        this(context, null);
    }

    public AbsAppContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsAppContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView comes first so that getAdaptor and getRecyclerView, called next, can return the
        // views it created.
        initView();
        final int columns = getAppCountOneLine();
        final HomeAppAdaptor adaptor = getAdaptor();
        // The column count is read once here, so a later change in getAppCountOneLine does not
        // reflow the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 4 columns, a divider spans 4 and fills its own row, while each app spans 1,
                // so four apps share a row.
                return adaptor.getItemViewType(position) == HomeAppAdaptor.TYPE_DIVIDER ? columns : 1;
            }
        });
        final int bottomOffset = getAppItemBottomOffset();
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                // Every item gets the same bottom gap, dividers included, and left, top and right
                // stay 0.
                outRect.bottom = bottomOffset;
            }
        });
        recyclerView.setAdapter(adaptor);
    }

    public abstract void initView();

    public abstract void close();

    public abstract boolean isDragEnabled();

    public abstract boolean isEditEnabled();

    @NonNull
    public abstract HomeAppAdaptor getAdaptor();

    @NonNull
    public abstract RecyclerView getRecyclerView();

    public abstract int getAppCountOneLine();

    public abstract int getAppItemBottomOffset();

    /**
     * Delegates to the subclass's close(); no other drawer logic runs here.
     */
    public void closeDrawer() {
        close();
    }

    public void setTabAppClickListener(OnTabAppClickListener listener) {
        // The listener goes to whatever adaptor getAdaptor returns at this moment.
        getAdaptor().setClickListener(listener);
    }
}
