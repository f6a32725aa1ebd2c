/*
 * newInstance stores the arguments bundle, and onCreateView builds a centred TextView with the
 * discovery title. Its bottom padding is default_bottom_height, so the text centres in the space
 * above the bar.
 */
package com.alibaba.android.rimet.biz.home.v2.tabapp.discovery;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.rimet.dkkhb.R;

/**
 * The discovery tab's page, kept clear of the tab bar by the given bottom height.
 */
public class DiscoveryFragment extends Fragment {
    public static DiscoveryFragment newInstance(Bundle args) {
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(R.string.dt_tab_discovery);
        view.setGravity(Gravity.CENTER);
        // getArguments() is null for a fragment made without newInstance, and a missing key gives
        // a padding of 0.
        view.setPadding(0, 0, 0, getArguments().getInt("default_bottom_height"));
        return view;
    }
}
