/*
 * Callback pair for a premium-status check: premiumStatusUpdated receives the resolved status with
 * an optional message, and premiumStatusError receives the failure instead.
 */
package com.zalvotix.fmgf.adapters

import com.zalvotix.fmgf.context.persisted.PremiumSubscriptionStatus

interface PremiumStatusUpdatedHandler {
    fun premiumStatusUpdated(status: PremiumSubscriptionStatus, message: String?)
    fun premiumStatusError(error: Throwable)
}
