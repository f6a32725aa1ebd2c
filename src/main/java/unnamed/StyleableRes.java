package unnamed;

import com.alibaba.android.rimet.dkkhb.R;

/**
 * The attributes of views declared in layouts, in index order.
 */
public class StyleableRes {
    /** foreground icon, background icon, highlight icon key, icon key, text, accessibility text */
    public static final int[] HomeBottomTabButton = R.styleable.HomeBottomTabButton;
}
