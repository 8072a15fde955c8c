package com.zalvotix.fmgf.viewmodels

/**
 * How good the place's gluten-free menu is, by the id the server stores. The picker shows each
 * entry's name as words, e.g. DID_NOT_ASK as "Did not ask".
 */
enum class LocalReviewGlutenFreeMenuRating(val id: Int) {
    DID_NOT_ASK(0),
    NONE(1),
    LIMITED(2),
    GOOD(3),
    EXTENSIVE(4);

    companion object {
        /**
         * A missing or unknown id counts as DID_NOT_ASK.
         */
        fun fromId(id: Int?): LocalReviewGlutenFreeMenuRating =
            values().firstOrNull { it.id == id } ?: DID_NOT_ASK
    }
}
