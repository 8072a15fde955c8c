package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * Who eats gluten-free; verb goes before the label in a sentence, e.g. "I am" + "celiac".
 */
data class GlutenFreeReasonIdentityOption(
    val id: Int,
    val label: String,
    val verb: String,
)
