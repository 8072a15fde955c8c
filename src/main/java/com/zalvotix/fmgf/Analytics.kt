package com.zalvotix.fmgf

import android.util.Log
import com.zalvotix.fmgf.api.data.Business

/**
 * Plain stand-in for the analytics service, which is not rebuilt: every call only writes what it
 * is given to the log (tag "Analytics"). Nothing is sent anywhere.
 */
class Analytics {

    fun startSession() {
        log("start session")
    }

    fun startOrResumeSession() {
        log("start or resume session")
    }

    fun logEvent(event: String) {
        log("event $event")
    }

    fun logError(where: String, error: Throwable?) {
        Log.w(TAG, "error in $where", error)
    }

    fun logNewUserCreated(method: String) {
        log("new user created by $method")
    }

    fun logBusinessView(business: Business) {
        log("business view ${business.id} ${business.name}")
    }

    fun logBusinessDirections(business: Business) {
        log("business directions ${business.id} ${business.name}")
    }

    fun logBusinessCall(business: Business) {
        log("business call ${business.id} ${business.name}")
    }

    fun logBusinessLink(business: Business) {
        log("business link ${business.id} ${business.name}")
    }

    private fun log(message: String) {
        Log.i(TAG, message)
    }

    private companion object {
        const val TAG = "Analytics"
    }
}
