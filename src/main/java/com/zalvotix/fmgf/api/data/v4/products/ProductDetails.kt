package com.zalvotix.fmgf.api.data.v4.products

import com.zalvotix.fmgf.api.data.v4.common.LabeledMessage

/**
 * A product and its brand, with the server's labeled notes about it.
 */
data class ProductDetails(
    val name: String,
    val brand: String?,
    val messages: List<LabeledMessage>?,
)
