/*
 * Builds the home "+" drop-down menu. Entries come from HomeMenuSource and are filtered by
 * visibility, enablement, config, user settings and A/B switches, then sorted and turned into
 * DtDropMenuItem rows inside a HomeDropMenuAdapter. The menuItems list is shared state: each
 * adapter build refills it, and onClickItem and onPopUpDismiss index into it by position. Rows
 * must therefore come from the latest build. An icon is a drawable, an iconfont glyph, or an image
 * loaded from a URL once a row view exists.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.util.Consumer
import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeMenu
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuItemView
import com.alibaba.android.rimet.config.home.HomePlusConfig
import com.alibaba.android.rimet.config.home.HomePlusConfig.EntryType
import com.alibaba.android.rimet.dkkhb.R
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.dingtalk.launcherbase.home.IHomeMoreMenuManger
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.image.ImageMagician
import com.laiwang.protocol.media.MediaIdEncodingException

class HomeMoreMenuManager(private val activity: Activity) : IHomeMoreMenuManger {
    /**
     * Kept in display order, so position i here is the i-th adapter row.
     */
    private val menuItems: MutableList<HomeMenuItem> = ArrayList()

    private fun buildDropMenuItems(): List<DtDropMenuAdapter.DropMenuItem> {
        // The list is cleared before each build so it is replaced rather than appended to;
        // otherwise reopening the menu would duplicate rows and shift click positions.
        menuItems.clear()

        // A null result from getMenus gives an empty menu, and anything that is not an EpHomeMenu
        // is dropped.
        val entries = HomeMenuSource()
            .getMenus()
            ?.filterIsInstance<EpHomeMenu>()
            ?: emptyList()

        // Incremented after each use, so the first wrapped entry gets priority 0, the next 1, and
        // so on in source order.
        var sortPriority = 0
        for (entry in entries) {
            // The later menuObject!! assumes menuObject is still non-null after this check.
            if (!entry.isVisible() || !entry.isEnabled() || entry.menuObject == null) {
                continue
            }

            // Non-HomeMenuItem entries skip the config, settings-page and guide checks below.
            if (entry !is HomeMenuItem) {
                menuItems.add(HomeMenuWrapper(entry, sortPriority ++))
                continue
            }

            if (!HomePlusConfig.getInstance().isEntryEnabled(entry.getEntryType())) {
                continue
            }

            // An entry that the user switched off on the "+" panel settings page leaves the menu;
            // the quick entries always stay.
            if (!HomeMoreMenuProvider.isQuickEntry(entry) && !HomeMoreMenuProvider.isMenuShown(entry.getKey())) {
                continue
            }

            // The guide row is hidden only when the app is not on the new version and both A/B
            // switches are on.
            if (!AppConfig.isNewVersion() && AbTestSwitch.isNewVersionSwitchOn() && AbTestSwitch.isHideGuideInMoreMenuOn() && entry.titleResId == R.id.plus_new_version_guide) {
                TraceLogger.log("HomeMoreMenuManger", "buildMoreDropMenuListForOne", ", skip more menu")
                continue
            }

            menuItems.add(entry)
        }

        // One context holding only the activity is shared by every item in this build.
        val menuContext: HomeMenuItem.MenuContext = HomeMenuItem.MenuContext(activity, null, null)
        MenuSorter.sort(menuItems)
        // Any pinned ordering is applied on top of MenuSorter's order.
        sortMenuItemsIfEnabled(menuItems)

        MenuTracker.track("more_menu")

        // Fetched once per build and captured by every URL icon loader below.
        val imageMagician = Doraemon.getArtifact("IMAGE") as ImageMagician
        val dropMenuItemList = ArrayList<DtDropMenuAdapter.DropMenuItem>()
        for (entry in menuItems) {
            entry.setMenuContext(menuContext)

            val menuObject = entry.menuObject
            val dropMenuItem = DtDropMenuAdapter.DropMenuItem(
                entry.titleResId, menuObject!!.title
            )
            // Icon precedence is drawable first, then iconfont text, then a URL load.
            val iconDrawable = menuObject.icon
            if (iconDrawable != null) {
                dropMenuItem.iconDrawable = iconDrawable
            } else {
                val iconfont = menuObject.iconfont
                if (iconfont != null) {
                    dropMenuItem.iconText = ColorResolver.getIconfontText(activity, iconfont.textResId)
                } else {
                    // Without a local icon, the icon is loaded from its URL once the item view exists
                    dropMenuItem.iconLoader = Consumer<DtDropMenuItemView> { view ->
                        try {
                            imageMagician.loadImageDrawable(MediaIdUtils.toHttpUrl(menuObject.iconUrl), 8, false, null, null, object : ImageMagician.DrawableLoadCallback() {
                                override fun onSuccess(drawable: Drawable?) {
                                    // A drawable that arrives after the view is hidden or shows
                                    // another menu id is discarded.
                                    if (view != null && view.visibility == View.VISIBLE && view.getMenuId() == dropMenuItem.menuId) {
                                        view.setDrawable(drawable)
                                        // For URL icons, the entrance listener is bound only after
                                        // a successful load.
                                        bindMenuItem(entry, view, dropMenuItem.menuId)
                                    }
                                }

                                override fun onException(code: String?, reason: String?) {
                                    // A failed load is only logged, and the row stays without an
                                    // icon.
                                    RemoteLogger.error("realm", "realm", "load more icon failed: " + menuObject.iconUrl)
                                }
                            })
                        } catch (e: MediaIdEncodingException) {
                            // If iconUrl cannot be converted to an HTTP URL, no load starts and
                            // the row stays without an icon.
                            e.printStackTrace()
                        }
                    }
                }
            }
            dropMenuItem.badge = entry.getBadge()
            dropMenuItem.extra = entry.getExtra()
            // The guide row gets the level-2 base color for both its title and its icon.
            if (dropMenuItem.menuId == R.id.plus_new_version_guide) {
                val guideColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level2_base_color)
                dropMenuItem.titleColor = guideColor
                dropMenuItem.iconColor = guideColor
            }

            dropMenuItemList.add(dropMenuItem)
        }
        return dropMenuItemList
    }

    private fun sortMenuItemsIfEnabled(menuItems: MutableList<HomeMenuItem>) {
        // Pinned ordering applies only while the main module's more-menu-order flag is on.
        if (MainModuleInterface.getInstance().isMoreMenuOrderEnabled()) {
            sortMenuItems(menuItems, getPinnedEntryTypes())
        }
    }

    /**
     * Rebuilds menuItems on every call. The compact switch passes true as a third argument; the
     * revamp branch and the default build the same adapter.
     */
    override fun getMoreMenuAdaptorForOne(): DtDropMenuAdapter {
        val dropMenuItems = buildDropMenuItems()
        return when {
            AbTestSwitch.isDropMenuCompactOn() -> HomeDropMenuAdapter(activity, dropMenuItems, true)
            AbTestSwitch.isDropMenuRevampOn() -> HomeDropMenuAdapter(activity, dropMenuItems)
            else -> HomeDropMenuAdapter(activity, dropMenuItems)
        }
    }

    override fun onPopUpDismiss() {
        // Notifies each item from the most recent build.
        for (menuItem in menuItems) {
            menuItem.onMenuDismiss()
        }
    }

    override fun onClickItem(position: Int, view: View) {
        // An out-of-range position is ignored.
        val selMenuItem = menuItems.getOrNull(position) ?: return

        // The guide row switches to the new version instead of calling the item's own onClick.
        if (selMenuItem.titleResId == R.id.plus_new_version_guide) {
            ClickTracker.getInstance().uploadClickPropsWithSpmD("start_menu_switch2newversion")
            IMInterface.getInstance().switchToNewVersion(activity)
        } else {
            menuItems.getOrNull(position)?.onClick(view)
        }
    }

    private fun bindMenuItem(
        menuItem: HomeMenuItem?,
        view: DtDropMenuItemView,
        menuId: Int
    ) {
        // A null item leaves the view untouched.
        if (menuItem == null) {
            return
        }
        menuItem.setEntranceListener(object : OnEntranceListener {
            override fun updateEntrance(entranceIndex: Int) {
                // The exposePoint is written only while the view still shows this menu id, so a
                // view that now displays another item is left unchanged.
                if (view.menuId == menuId) {
                    view.exposePoint = entranceIndex
                }
            }
        })
    }

    companion object {
        private fun sortMenuItems(menuItems: MutableList<HomeMenuItem>, orderList: List<EntryType>) {
            SortUtils.sortWith(menuItems) { a, b ->
                compareMenuItems(
                    orderList,
                    a,
                    b
                )
            }
        }

        // Entries listed in orderList come first, in that order; the rest keep their relative order
        private fun compareMenuItems(orderList: List<EntryType>, a: HomeMenuItem, b: HomeMenuItem): Int {
            val index1 = orderList.indexOf(a.getEntryType())
            val index2 = orderList.indexOf(b.getEntryType())
            // With the pinned list, QR_CODE (index 2) against ADD_FRIEND (index 1) gives 1, so
            // ADD_FRIEND sorts first.
            return if (index1 >= 0 && index2 >= 0) {
                index1.compareTo(index2)
            } else {
                // A pinned item against an unpinned one gives -1 and goes first; two unpinned
                // items give 0.
                if (index1 >= 0) -1 else if (index2 >= 0) 1 else 0
            }
        }

        /**
         * Eight pinned types, listed in their sort order.
         */
        private fun getPinnedEntryTypes(): List<EntryType> {
            return ListUtils.listOf(
                arrayOf(
                    EntryType.AI_FLASH_MINUTES,
                    EntryType.ADD_FRIEND,
                    EntryType.QR_CODE,
                    EntryType.JOIN_CONF,
                    EntryType.NEW_GROUP,
                    EntryType.NEW_TOPIC_GROUP,
                    EntryType.PROJECTION,
                    EntryType.WATER_CAMERA
                )
            )
        }
    }
}
