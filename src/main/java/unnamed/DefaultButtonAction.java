/*
 * Adapts a TabButtonStyle to a FernHomeBottomTabButton. updateButtonStyle sets the text, the large
 * icon and one kind of small icon, then refreshes the editable state.
 */
package unnamed;

import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;
import com.alibaba.android.rimet.biz.home.widget.homeButtonAction.IHomeBottomTabButtonAction;

/**
 * Shows a style on a Fern tab button: its label, large icon, and drawables or icon-font glyphs;
 * selection shows the highlight label.
 */
public class DefaultButtonAction implements IHomeBottomTabButtonAction {
    public final FernHomeBottomTabButton button;

    public DefaultButtonAction(FernHomeBottomTabButton button) {
        this.button = button;
    }

    @Override
    public void updateButtonStyle(TabButtonStyle style) {
        button.setText(style.text);
        button.setLargeIcon(style.iconUrl);
        // Drawables are used only when neither icon-font resource is set and both drawables exist.
        // Otherwise glyphs are used, and a zero font resource becomes a null glyph.
        if (style.iconFontRes == 0 && style.activeIconFontRes == 0
                && style.iconDrawable != null && style.activeIconDrawable != null) {
            button.setDrawableIcons(style.iconDrawable, style.activeIconDrawable);
        } else {
            button.setIconFonts(CommonUtils.getIconFont(style), CommonUtils.getActiveIconFont(style));
        }
        // Runs after the text and icons are set.
        button.updateEditableState();
    }

    @Override
    public void select() {
        button.setTextHighLight(true);
    }

    @Override
    public void unSelect() {
        button.setTextHighLight(false);
    }
}
