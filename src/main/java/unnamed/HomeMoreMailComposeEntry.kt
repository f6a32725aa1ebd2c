/*
 * A plugin-registered "+" menu entry that opens mail composing. Like the schedule entry, it is
 * visible only while the global full-feature flag is on. A tap uploads a click event, then calls
 * MailInterface with a context taken from the view, a new Intent and 0.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.alibaba.android.dingtalk.extension.action.Iconfont
import com.alibaba.android.rimet.config.home.HomePlusConfig.EntryType
import com.alibaba.android.rimet.dkkhb.R
import com.alibaba.dingtalk.cmailbase.mail.MailInterface
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.global.base.GlobalInterface

@RegisterPlugin("home_more_mail_compose")
class HomeMoreMailComposeEntry : HomeEntry() {
    override fun onClick(view: View?) {
        ClickTracker.getInstance().uploadClickPropsWithSpmD("addbutton_mailcompose_click")
        // The Intent is newly built with no extras or action, so nothing is prefilled from this
        // entry.
        MailInterface.getInstance().startCompose(getContext(view), Intent(), 0)
    }

    override val titleResId: Int
        get() = R.string.mail_compose

    override val title: String
        get() = ColorResolver.getString(R.string.mail_compose)

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isVisible(): Boolean {
        return GlobalInterface.Companion.getInstance().isFullFeatureEnabled()
    }

    override fun getEntryType(): EntryType {
        return EntryType.MAIL_COMPOSE
    }

    /**
     * This entry supplies an iconfont rather than a drawable, so the menu manager sets it as icon
     * text.
     */
    override val icon: Iconfont
        get() = Iconfont(com.taobao.taopai.business.R.string.ding_icons_Mail_L_outlined)
}
