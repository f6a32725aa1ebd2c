package unnamed

import android.app.Activity
import android.view.View
import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeMenu
import com.alibaba.android.rimet.config.home.HomePlusConfig.EntryType

/**
 * A row of the home "+" menu and of the "+" panel settings.
 */
interface HomeMenuItem : EpHomeMenu {
    val titleResId: Int

    fun getEntryType(): EntryType?

    fun getMenuId(): Int = titleResId

    /** The stored name of the row's shown flag. */
    fun getKey(): String?

    fun getMenuKey(): String? = getKey()

    fun setMenuContext(context: MenuContext)

    fun getBadge(): Any? = null

    fun getExtra(): Any? = null

    fun onClick(view: View?)

    fun onMenuDismiss() {}

    fun setEntranceListener(listener: OnEntranceListener) {}

    /** The page that shows the menu. */
    class MenuContext(val activity: Activity, val fragment: Any?, val extra: Any?)
}
