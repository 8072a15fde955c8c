package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * What the four dietary profile rows share: the current choice as display text, the row's label,
 * and the badge text shown while nothing is chosen (e.g. "Add").
 */
interface ProfileSelection {
    val display: String?
    val label: String?
    val badgeText: String?
}
