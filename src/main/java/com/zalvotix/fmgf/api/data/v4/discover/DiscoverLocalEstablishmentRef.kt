package com.zalvotix.fmgf.api.data.v4.discover

import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentAddress

/**
 * Reference to a local establishment to help with posts
 *
 * @param id local establishment id
 * @param name name of the establishment
 * @param address address details
 */
data class DiscoverLocalEstablishmentRef(
    val id: Long,
    val name: String,
    val rating: Double?,
    val address: LocalEstablishmentAddress
)
