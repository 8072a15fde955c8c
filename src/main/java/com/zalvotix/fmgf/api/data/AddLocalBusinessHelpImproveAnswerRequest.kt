/*
 * Request body answering one BusinessHelpImproveQuestion, named by its id, with a nullable answer.
 */
package com.zalvotix.fmgf.api.data

data class AddLocalBusinessHelpImproveAnswerRequest(
    val questionId: Long,
    val answer: Boolean?,
)
