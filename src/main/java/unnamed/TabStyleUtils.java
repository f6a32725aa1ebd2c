package unnamed;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Styles of the custom tab bar.
 */
public class TabStyleUtils {
    public static void applyLottieColor(LottieAnimationView view, int color) {
        CommonUtils.tintLottie(view, color);
    }

    /** Whether the bar uses the larger "more seat" layout (preferences "tab_config", key "more_seat_layout"). */
    public static boolean isMoreSeatLayout() {
        return PrefUtil.getPreferences("tab_config").getBoolean("more_seat_layout", false);
    }
}
