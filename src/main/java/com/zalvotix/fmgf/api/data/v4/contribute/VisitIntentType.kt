package com.zalvotix.fmgf.api.data.v4.contribute

/**
 * A sign that the user means to visit a place, sent by its external id.
 */
enum class VisitIntentType(val externalId: String) {
    SHARE("share"),
    DIRECTIONS("directions"),
    CALL("call"),
    REMIND("remind"),
}
