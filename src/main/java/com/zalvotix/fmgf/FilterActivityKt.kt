/*
 * Declares a paywall request code visible only inside this file.
 */
package com.zalvotix.fmgf

private const val PREMIUM_PAYWALL_REQUEST_CODE = 725
