package unnamed;

/**
 * The mock entry that stands for the "more" seat on a tab bar (a divider before the overflow in
 * the grid bar). Logs describe a notification through it too.
 */
public class MoreSeatMockApp extends BaseHomeTabApp {
    public static final String MORE_SEAT_APP_ID = "edit_mock_more_seat_app_id";

    @Override
    public String getAppId() {
        return MORE_SEAT_APP_ID;
    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        return createTabButtonStyle(ColorResolver.getString(com.alibaba.android.rimet.dkkhb.R.string.dt_home_tab_more),
                com.taobao.taopai.business.R.string.ding_icons_MoreTools_L_outlined,
                com.taobao.taopai.business.R.string.ding_icons_MoreTools_L_filled, null, null);
    }
}
