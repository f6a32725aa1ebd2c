/*
 * onCreateView rebuilds two parallel lists, rows for the text and clicks for the action of the
 * same index, and the adapter reads both by position. Whether the fragment draws the home page or
 * a "more" page depends only on its arguments. The listener each mode calls is put in the
 * package-private fields by HomeMiniAppInterface before the fragment is shown.
 */
package com.alibaba.android.dingtalk.homeminiapp.miniappinterface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.rimet.dkkhb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The mini-app center's list. The home page shows each list's title, leading to its "more" page,
 * and its first apps; a "more" page (with its type in the arguments) shows its title, leading
 * back, and all its apps. The apps of a list are the names stored under the type's name in the
 * preferences file "home_mini_app", comma separated.
 */
public class HomeMiniAppFragment extends Fragment {
    /**
     * Key under which setMoreType stores the type; when it is present, the fragment draws the
     * "more" page.
     */
    public static final String ARG_MORE_TYPE = "more_type";
    /**
     * A list of six stored apps shows its first four on the home page, and a list of two shows
     * both.
     */
    public static final int HOME_LIST_SIZE = 4;
    /**
     * Set by createHomeFragment and called only from the home page's title rows.
     */
    OnMoreClickListener moreClickListener;
    /**
     * Set by createMoreFragment and called only from the "more" page's title row.
     */
    OnTitleBarBackPressedListener backListener;
    /**
     * Always the same length as clicks, because addRow is the only place that appends to either
     * list.
     */
    private final List<String> rows = new ArrayList<>();
    /**
     * A null entry marks an app row that reacts to no click.
     */
    private final List<Runnable> clicks = new ArrayList<>();

    /**
     * A stored "Mail,Docs" gives two apps. When the key is missing or empty, the result is an
     * empty list rather than one empty name.
     */
    static List<String> apps(Context context, MiniAppMoreType type) {
        String names = context.getSharedPreferences("home_mini_app", Context.MODE_PRIVATE)
                .getString(type.name(), "");
        return TextUtils.isEmpty(names) ? Collections.<String>emptyList() : Arrays.asList(names.split(","));
    }

    private void addRow(String text, Runnable click) {
        rows.add(text);
        clicks.add(click);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_mini_app, container, false);
        // onCreateView runs again whenever the view is recreated, so without the clears the rows
        // would be listed twice.
        rows.clear();
        clicks.clear();
        // With no arguments or no stored type, moreType stays null and the home page is drawn.
        final MiniAppMoreType moreType = getArguments() == null ? null
                : (MiniAppMoreType) getArguments().getSerializable(ARG_MORE_TYPE);
        if (moreType != null) {
            addRow("‹ " + getString(moreType.titleRes), () -> backListener.onTitleBarBackPressed());
            for (String app : apps(requireContext(), moreType)) {
                addRow(app, null);
            }
        } else {
            for (final MiniAppMoreType type : MiniAppMoreType.values()) {
                addRow(getString(type.titleRes) + " ›", () -> moreClickListener.onMoreClick(type));
                List<String> apps = apps(requireContext(), type);
                // Math.min keeps subList in range for lists shorter than HOME_LIST_SIZE, including
                // empty ones.
                for (String app : apps.subList(0, Math.min(HOME_LIST_SIZE, apps.size()))) {
                    addRow(app, null);
                }
            }
        }
        RecyclerView list = root.findViewById(com.taobao.tao.log.R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_home_mini_app, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
                final Runnable click = clicks.get(position);
                // Setting null clears a listener left over when a recycled holder that showed a
                // title row is reused for an app row.
                holder.itemView.setOnClickListener(click == null ? null : v -> click.run());
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        return root;
    }
}
