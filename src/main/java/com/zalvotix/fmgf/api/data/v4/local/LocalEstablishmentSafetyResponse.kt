package com.zalvotix.fmgf.api.data.v4.local

/**
 * The safety details of a place, in sections.
 */
data class LocalEstablishmentSafetyResponse(
    val sections: List<LocalEstablishmentSafetySection>?,
)
