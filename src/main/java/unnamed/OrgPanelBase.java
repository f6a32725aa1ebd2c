/*
 * Shows a full-screen panel with a title and a vertical list of the user's organizations. Each
 * show rebuilds the rows from ContactInterface and bolds the current org. Picking a row sets the
 * current org, removes the panel, then tells the listener. The subclass supplies the container
 * that hosts the panel. A tap on the panel outside any row closes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.realm.interfaces.IOrgSelectPanel;

/**
 * The org switch panel: a header over the org list, shown over the page in a container that the
 * subclass names.
 */
public abstract class OrgPanelBase extends RelativeLayout {
    public final Context context;
    public final IOrgSelectPanel.OnOrgChangedListener orgChangedListener;
    public final LinearLayout orgList;

    public OrgPanelBase(Context context, IOrgSelectPanel.OnOrgChangedListener orgChangedListener) {
        super(context);
        this.context = context;
        this.orgChangedListener = orgChangedListener;
        setBackgroundColor(getResources().getColor(R.color.org_panel_bg_color));
        setClickable(true);
        // Being clickable keeps touches from reaching the views beneath; a tap on the background
        // or header dismisses.
        setOnClickListener(v -> dismiss());
        TextView header = new TextView(context);
        // layoutBelowHeader's BELOW rule refers to this id, so changing it breaks where the list
        // sits.
        header.setId(com.taobao.tao.log.R.id.header);
        header.setText(R.string.dt_org_select_title);
        header.setPadding(0, DensityUtil.dp2px(context, 12), 0, DensityUtil.dp2px(context, 12));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        orgList = new LinearLayout(context);
        orgList.setOrientation(LinearLayout.VERTICAL);
        addView(orgList);
        // The list was added without its final params; this replaces them so it sits under the
        // title.
        layoutBelowHeader(orgList);
    }

    /**
     * Replaces any layout params the view had with full width, wrapped height and a position under
     * the title. This only has effect on children of this panel.
     */
    public void layoutBelowHeader(View belowView) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, com.taobao.tao.log.R.id.header);
        belowView.setLayoutParams(params);
    }

    /**
     * Called by show only while the panel is detached; it must return the group the panel is added
     * to.
     */
    public abstract ViewGroup getDragContainer();

    /** Lists the user's organizations; a pick makes it the current one, closes the panel and tells the listener. */
    public void show() {
        // Clearing first keeps repeated shows from duplicating rows and refreshes which org is
        // bold.
        orgList.removeAllViews();
        long current = ContactInterface.getInstance().getCurrentOrgId();
        for (OrgInfoObject org : ContactInterface.getInstance().getOrgList()) {
            TextView item = new TextView(context);
            item.setText(org.orgName);
            // The tag is "org_" plus the id, for example "org_42" for org 42.
            item.setTag("org_" + org.orgId);
            item.setTypeface(null, org.orgId == current ? Typeface.BOLD : Typeface.NORMAL);
            item.setPadding(DensityUtil.dp2px(context, 16), DensityUtil.dp2px(context, 12), 0, DensityUtil.dp2px(context, 12));
            item.setOnClickListener(v -> {
                ContactInterface.getInstance().setCurrentOrgId(org.orgId);
                // The panel is removed before the listener runs, and the listener may be null.
                dismiss();
                if (orgChangedListener != null) {
                    orgChangedListener.onOrgChanged(org.orgId);
                }
            });
            orgList.addView(item);
        }
        // Added only once, so a show while already shown only refreshes the rows.
        if (getParent() == null) {
            getDragContainer().addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Does nothing when the panel is not attached.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
