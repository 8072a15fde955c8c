package com.zalvotix.fmgf.api.data.v4.local

/**
 * A place's address as display text.
 */
data class LocalEstablishmentAddress(
    val text: String?,
)
