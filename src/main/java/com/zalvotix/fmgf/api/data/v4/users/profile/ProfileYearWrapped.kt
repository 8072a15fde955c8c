package com.zalvotix.fmgf.api.data.v4.users.profile

import com.zalvotix.fmgf.api.data.v4.common.LabeledMessage

/**
 * The user's year in review: a title, a subtitle and one labeled line per figure, e.g. label
 * "Places reviewed" and message "12".
 */
data class ProfileYearWrapped(
    val title: String?,
    val subtitle: String?,
    val stats: List<LabeledMessage>?,
)
