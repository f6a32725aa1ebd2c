/*
 * A plugin-registered "+" menu entry that starts schedule creation in the calendar module. It is
 * shown only while the global full-feature flag is on and is always enabled. A tap first uploads a
 * click event and then hands the context derived from the tapped view to CalendarInterface.
 */
package unnamed

import android.view.View
import com.alibaba.android.calendar.base.interfaces.CalendarInterface
import com.alibaba.android.dingtalk.extension.action.Iconfont
import com.alibaba.android.rimet.config.home.HomePlusConfig.EntryType
import com.alibaba.android.rimet.dkkhb.R
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.global.base.GlobalInterface

@RegisterPlugin("home_more_create_schedule")
class HomeMoreCreateScheduleEntry : HomeEntry() {
    override fun onClick(view: View?) {
        ClickTracker.getInstance().uploadClickPropsWithSpmD("addbutton_createschedule_click")
        // The click event is uploaded before navigation starts, so the tap is recorded even if the
        // calendar screen fails to open.
        CalendarInterface.getInstance().startCreateSchedule(getContext(view))
    }

    override val titleResId: Int
        get() = R.string.dt_action_create_schedule

    override val title: String
        get() = ColorResolver.getString(R.string.dt_action_create_schedule)

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isVisible(): Boolean {
        // When the full-feature flag is off, the menu manager's visibility check drops this entry
        // before any config or settings checks run.
        return GlobalInterface.Companion.getInstance().isFullFeatureEnabled()
    }

    override fun getEntryType(): EntryType {
        return EntryType.CREATE_SCHEDULE
    }

    override val icon: Iconfont
        get() = Iconfont(com.taobao.taopai.business.R.string.ding_icons_CreateSchedule_L_outlined)
}
