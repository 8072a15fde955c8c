package com.zalvotix.fmgf.api.data

/**
 * A product list on a profile. Only type "brand_all_products" is shown.
 */
data class ProductListRef(
    val id: Long,
    val type: String?,
    val name: String,
)
