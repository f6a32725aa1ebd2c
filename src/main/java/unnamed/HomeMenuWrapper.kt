package unnamed

import android.view.View
import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeMenu
import com.alibaba.android.rimet.config.home.HomePlusConfig.EntryType

/**
 * A plugin menu that is no HomeMenuItem, as a "+" menu row; MenuSorter orders it by sortPriority.
 */
class HomeMenuWrapper(private val menu: EpHomeMenu, @JvmField val sortPriority: Int) : HomeMenuItem {
    override val titleResId: Int
        get() = 0

    override fun isVisible(): Boolean = menu.isVisible()

    override fun isEnabled(): Boolean = menu.isEnabled()

    override fun getMenuObject(): EpHomeMenu.EpHomeMenuObject? = menu.getMenuObject()

    override fun getEntryType(): EntryType? = null

    override fun getKey(): String? = pluginNameOf(menu)

    override fun setMenuContext(context: HomeMenuItem.MenuContext) {}

    override fun onClick(view: View?) {}
}
