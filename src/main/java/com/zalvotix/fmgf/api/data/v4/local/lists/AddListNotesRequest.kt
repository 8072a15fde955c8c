/*
 * Pairs an establishment id with nullable notes text in one request.
 */
package com.zalvotix.fmgf.api.data.v4.local.lists

data class AddListNotesRequest(val establishmentId: Long, val notes: String?)
