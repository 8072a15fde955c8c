/*
 * Pairs one help-improve question's text with its numeric id, as listed in establishment details.
 */
package com.zalvotix.fmgf.api.data.v4.local

data class LocalEstablishmentHelpImproveQuestion(
    val id: Long,
    val question: String,
)
