/*
 * A RecyclerView adapter: onCreateViewHolder inflates item_fern_guide_page without attaching it,
 * since the RecyclerView adds it itself. PageHolder caches the image and the two text views, and
 * onBindViewHolder copies the item at the position into them. The constructor keeps the list
 * itself, so later changes to it show only after the adapter is notified.
 */
package com.alibaba.android.rimet.biz.home.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.rimet.dkkhb.R;

import java.util.List;

/**
 * The new-user guide's pages: one picture, title and subtitle per item.
 */
public class GuidePagerAdapter extends RecyclerView.Adapter<GuidePagerAdapter.PageHolder> {
    private final Context context;
    private final List<FernGuideItem> items;

    public GuidePagerAdapter(Context context, List<FernGuideItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(context).inflate(R.layout.item_fern_guide_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        FernGuideItem item = items.get(position);
        holder.image.setImageResource(item.getDrawableRes());
        holder.title.setText(item.getTitleRes());
        holder.subTitle.setText(item.getSubTitleRes());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks each view up once per inflated page, so binding a page does no findViewById.
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subTitle;

        PageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_guide_image);
            title = view.findViewById(R.id.tv_guide_title);
            subTitle = view.findViewById(R.id.tv_guide_sub_title);
        }
    }
}
