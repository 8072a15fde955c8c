/*
 * Carries one list's notes for one establishment, and is Serializable so it can travel as an
 * Intent extra.
 */
package com.zalvotix.fmgf.views

import java.io.Serializable

data class BookmarkNotes(val listId: Long, val establishmentId: Long, val notes: String?) : Serializable
