/*
 * An org panel that places the view below its header so it fills the parent with zero margins. It
 * finds its drag container by id in the host activity's decor view, so the container can sit
 * anywhere in the activity window rather than inside the panel.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.rimet.realm.interfaces.IOrgSelectPanel;
import com.taobao.tao.log.R;

import org.jetbrains.annotations.NotNull;

public class OrgPanelWithDragContainer extends OrgPanelBase {
    @Override
    public void layoutBelowHeader(@NonNull View belowView) {
        // The superclass runs first, and then new layout params replace any params it set on
        // belowView.
        super.layoutBelowHeader(belowView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.header);
        belowView.setLayoutParams(layoutParams);
    }

    public OrgPanelWithDragContainer(@NonNull Context context,
                                     IOrgSelectPanel.OnOrgChangedListener orgChangedListener) {
        super(context, orgChangedListener);
    }

    @NotNull
    @Override
    public ViewGroup getDragContainer() {
        // The search starts from the activity window's decor view instead of the panel's own
        // views, so the container may live outside this panel's hierarchy.
        return DensityUtil.getActivity(context).getWindow().getDecorView()
                .findViewById(com.alibaba.android.rimet.dkkhb.R.id.drag_container);
    }
}
