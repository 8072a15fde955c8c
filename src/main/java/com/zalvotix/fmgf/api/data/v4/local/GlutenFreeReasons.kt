package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonIdentityOption
import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonOption

/**
 * The options for why the user eats gluten-free, and the ids chosen so far (null when none).
 */
data class GlutenFreeReasons(
    val identities: List<GlutenFreeReasonIdentityOption>,
    val reasons: List<GlutenFreeReasonOption>,
    val identityId: Int?,
    val reasonId: Int?,
)
