package com.alibaba.dingtalk.global.base

import com.alibaba.android.dingtalk.userbase.UserContext
import unnamed.PrefUtil

/**
 * The global edition's facade.
 */
class GlobalInterface {
    /** Whether the app runs as the global edition (stored, default no). */
    fun isEnabled(): Boolean = PrefUtil.getBoolean("global_edition_enabled", false)

    /** Whether every feature is offered (stored, default yes). */
    fun isFullFeatureEnabled(): Boolean = PrefUtil.getBoolean("global_full_feature_enabled", true)

    fun isLoggedIn(): Boolean = UserContext.getInstance().isLogin()

    /** Whether the tab bar keeps six seats whatever the org sets (stored, default no). */
    fun isFixedTabCount(): Boolean = PrefUtil.getBoolean("global_fixed_tab_count", false)

    companion object {
        private val INSTANCE = GlobalInterface()

        fun getInstance(): GlobalInterface = INSTANCE
    }
}
