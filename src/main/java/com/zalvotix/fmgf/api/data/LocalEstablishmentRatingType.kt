package com.zalvotix.fmgf.api.data

/**
 * Kind of a place rating. The server names it by external id: "overall" or "safety".
 */
enum class LocalEstablishmentRatingType(val externalId: String) {
    OVERALL("overall"),
    SAFETY("safety");

    companion object {
        /**
         * Matches ignoring case; an unknown id gives null, and such a rating is left out.
         */
        fun fromExternalId(id: String): LocalEstablishmentRatingType? =
            values().firstOrNull { it.externalId.equals(id, ignoreCase = true) }
    }
}
