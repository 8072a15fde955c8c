package com.zalvotix.fmgf.context.persisted

import android.content.Context
import com.zalvotix.fmgf.domain.MenuItemType

/** The user's display settings, kept in SharedPreferences. */
class SettingsContext(context: Context) {

    private val preferences = context.getSharedPreferences("settings_context", Context.MODE_PRIVATE)

    /** Whether the quick-tap row of this type is shown on the Local tab; shown unless turned off. */
    fun showQuickTap(type: MenuItemType): Boolean {
        return preferences.getBoolean("quick_tap_" + type.settingValue, true)
    }
}
