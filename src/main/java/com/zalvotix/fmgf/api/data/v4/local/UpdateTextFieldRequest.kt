/*
 * Carries one replacement text value, which may be null, as request data.
 */
package com.zalvotix.fmgf.api.data.v4.local

data class UpdateTextFieldRequest(val value: String?)
