/*
 * Keeps one string under one key in a private preferences file, read afresh on each access so the
 * latest update is seen.
 */
package com.zalvotix.fmgf.context.persisted

import android.content.Context

/** The v5 auth token (sent as X-Auth), kept in SharedPreferences. */
class AuthContext(context: Context) {

    private val preferences = context.getSharedPreferences("auth_context", Context.MODE_PRIVATE)

    val authToken: String?
        get() = preferences.getString(AUTH_TOKEN, null)

    /**
     * An empty stored string counts as absent, the same as null.
     */
    fun hasAuthToken(): Boolean = !authToken.isNullOrEmpty()

    fun updateAuthToken(authToken: String) {
        preferences.edit().putString(AUTH_TOKEN, authToken).apply()
    }

    private companion object {
        const val AUTH_TOKEN = "auth_token"
    }
}
