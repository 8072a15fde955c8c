package com.zalvotix.fmgf

/**
 * Which premium pitch the paywall shows above its subscribe button.
 */
enum class PaywallContent {
    STANDARD,
}
