/*
 * Titled group of safety rows, where subtitle, score, flag and the rows list may each be null.
 */
package com.zalvotix.fmgf.api.data.v4.local

data class LocalEstablishmentSafetySection(
    val title: String,
    val subtitle: String?,
    val score: Double?,
    val showAsHearts: Boolean?,
    val rows: List<LocalEstablishmentSafetyRow>?
)
