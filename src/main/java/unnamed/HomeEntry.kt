package unnamed

import android.app.Activity
import android.content.Context
import com.alibaba.android.dingtalk.extension.action.Iconfont
import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeMenu.EpHomeMenuObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * The base of the app's own "+" menu entries: a title, a title resource and an icon-font glyph.
 */
abstract class HomeEntry : HomeMenuItem {
    @JvmField
    var menuHost: HomeMenuItem.MenuContext? = null

    open val title: String?
        get() = null

    override val titleResId: Int
        get() = 0

    open val icon: Iconfont?
        get() = null

    override fun getMenuObject(): EpHomeMenuObject {
        val menuObject = EpHomeMenuObject()
        menuObject.title = title
        menuObject.iconfont = icon
        return menuObject
    }

    /** The entry's plugin name. */
    override fun getKey(): String? = pluginNameOf(this)

    override fun setMenuContext(context: HomeMenuItem.MenuContext) {
        menuHost = context
    }

    fun getContext(view: android.view.View?): Context = view?.context ?: menuHost!!.activity

    fun getActivity(view: android.view.View?): Activity = DensityUtil.getActivity(view?.context) ?: menuHost!!.activity
}

/** The name that a plugin class registers with @RegisterPlugin. */
internal fun pluginNameOf(plugin: Any): String? = plugin.javaClass.getAnnotation(RegisterPlugin::class.java)?.value?.firstOrNull()
