package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A message with an optional label. Without a label, the message is shown on its own.
 */
data class LabeledMessage(
    val label: String?,
    val message: String?,
) : Serializable
