package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * One rejected input: key names the field, value is the message shown to the user.
 */
data class InputError(
    val key: String?,
    val value: String?,
) : Serializable
