package com.zalvotix.fmgf.context.persisted

import android.content.Context
import java.util.UUID

/** A random id made on first use and kept in SharedPreferences; sent as X-Device-Id. */
class DeviceIdContext(context: Context) {

    private val preferences = context.getSharedPreferences("device_id_context", Context.MODE_PRIVATE)

    val deviceId: String?
        get() {
            preferences.getString(DEVICE_ID, null)?.let { return it }
            val id = UUID.randomUUID().toString()
            preferences.edit().putString(DEVICE_ID, id).apply()
            return id
        }

    private companion object {
        const val DEVICE_ID = "device_id"
    }
}
