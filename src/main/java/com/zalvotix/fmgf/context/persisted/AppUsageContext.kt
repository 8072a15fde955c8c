package com.zalvotix.fmgf.context.persisted

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** How often the app has been started, and whether the store review prompt was shown. */
class AppUsageContext(private val context: Context) {

    private val preferences = context.getSharedPreferences("app_usage_context", Context.MODE_PRIVATE)

    val numUses: Int
        get() = preferences.getInt(NUM_USES, 0)

    /** Counts one more use and returns the new count, so the first launch returns 1. */
    fun incrementNumUses(): Int {
        val numUses = numUses + 1
        preferences.edit().putInt(NUM_USES, numUses).apply()
        return numUses
    }

    /**
     * Asks once, after a few uses, whether the user would rate the app in the store. "Rate" opens
     * the app's store page. Nothing is shown when the context is not an activity.
     */
    fun promptForStoreReviewIfNecessary() {
        val activity = context as? Activity ?: return
        if (numUses < MIN_USES_BEFORE_PROMPT || preferences.getBoolean(PROMPTED, false)) {
            return
        }
        preferences.edit().putBoolean(PROMPTED, true).apply()
        AlertDialog.Builder(activity)
            .setMessage("Enjoying the app? Please take a moment to rate it in the store.")
            .setPositiveButton("Rate") { _, _ ->
                val packageName = activity.packageName
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    )
                }
            }
            .setNegativeButton("Not Now", null)
            .show()
    }

    private companion object {
        const val NUM_USES = "num_uses"
        const val PROMPTED = "store_review_prompted"
        const val MIN_USES_BEFORE_PROMPT = 3
    }
}
