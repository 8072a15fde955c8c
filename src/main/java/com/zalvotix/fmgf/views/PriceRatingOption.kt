package com.zalvotix.fmgf.views

/**
 * A price level: id 0 (unsure) to 3, its label and its currency symbols, e.g. "$$".
 */
data class PriceRatingOption(
    val id: Int,
    val label: String,
    val symbol: String,
)
