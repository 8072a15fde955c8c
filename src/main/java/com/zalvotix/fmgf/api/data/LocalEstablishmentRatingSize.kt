package com.zalvotix.fmgf.api.data

/**
 * Display size of a place rating. The server names it by external id: "normal" or "small".
 */
enum class LocalEstablishmentRatingSize(val externalId: String) {
    NORMAL("normal"),
    SMALL("small");

    companion object {
        /**
         * Matches ignoring case; an unknown id gives NORMAL, so size never drops a rating.
         */
        fun fromExternalId(id: String): LocalEstablishmentRatingSize =
            values().firstOrNull { it.externalId.equals(id, ignoreCase = true) } ?: NORMAL
    }
}
