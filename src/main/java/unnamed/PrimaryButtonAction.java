package unnamed;

import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;

/**
 * The button action in the org's policy (realm) mode: icons may come from URLs.
 */
public class PrimaryButtonAction extends DefaultButtonAction {
    public PrimaryButtonAction(FernHomeBottomTabButton button) {
        super(button);
    }

    @Override
    public void updateButtonStyle(TabButtonStyle style) {
        button.applyRealmStyle(style);
        button.updateEditableState();
    }
}
