package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * The "why gluten-free" profile row with its options and the ids chosen so far (null when none).
 */
data class GlutenFreeReasonSelection(
    val identities: List<GlutenFreeReasonIdentityOption>,
    val reasons: List<GlutenFreeReasonOption>,
    val identityId: Int?,
    val reasonId: Int?,
    override val display: String?,
    override val label: String?,
    override val badgeText: String?,
) : ProfileSelection
