/*
 * Pairs a saved flag with an optional alert message describing the outcome.
 */
package com.zalvotix.fmgf.api.data.v4.local

data class UpdateTextFieldResponse(val saved: Boolean, val alertMessage: String?)
