/*
 * A plugin-registered "+" menu entry for creating a document. It takes both its title id and its
 * title text from the same string resource. A tap only uploads a click event and opens nothing
 * itself. isVisible always returns false, so HomeMoreMenuManager's build step skips this entry
 * whenever it comes from the menu source.
 */
package unnamed

import android.view.View
import com.alibaba.android.dingtalk.extension.action.Iconfont
import com.alibaba.android.rimet.config.home.HomePlusConfig.EntryType
import com.alibaba.android.rimet.dkkhb.R
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("home_more_create_document")
class HomeMoreCreateDocumentEntry : HomeEntry() {
    /**
     * Used by the menu manager both as the drop-down item's id and for comparison against the
     * new-version guide id.
     */
    override val titleResId: Int
        get() = R.string.dt_cspace_new_file_title

    override val title: String
        get() = ColorResolver.getString(R.string.dt_cspace_new_file_title)

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isVisible(): Boolean {
        return false
    }

    override fun getEntryType(): EntryType {
        return EntryType.CREATE_DOCUMENT
    }

    override fun onClick(view: View?) {
        ClickTracker.getInstance().uploadClickPropsWithSpmD("addbutton_adddoc_click")
    }

    override val icon: Iconfont
        get() = Iconfont(com.taobao.taopai.business.R.string.ding_icons_CreateNewDocument_L_outlined)
}
