package com.zalvotix.fmgf.context.persisted

import android.content.Context

/**
 * The last premium status the server reported, kept in SharedPreferences. Nothing is premium until
 * a status other than NONE has been saved.
 */
class PremiumContext(context: Context) {

    private val preferences = context.getSharedPreferences("premium_context", Context.MODE_PRIVATE)

    fun premiumSubscriptionStatus(): PremiumSubscriptionStatus {
        val name = preferences.getString(STATUS, null) ?: return PremiumSubscriptionStatus.NONE
        return PremiumSubscriptionStatus.values().firstOrNull { it.name == name }
            ?: PremiumSubscriptionStatus.NONE
    }

    fun savePremiumSubscriptionStatus(status: PremiumSubscriptionStatus) {
        preferences.edit().putString(STATUS, status.name).apply()
    }

    private companion object {
        const val STATUS = "premium_subscription_status"
    }
}
