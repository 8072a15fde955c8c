package com.zalvotix.fmgf.api.data.v4.common

import java.io.Serializable

/**
 * A message under an optional label.
 */
data class LabeledMessage(
    val label: String?,
    val message: String,
) : Serializable
