/*
 * Holds one list choice: its id, display texts, optional notes and an enabled flag.
 */
package com.zalvotix.fmgf.views

data class BookmarkOption (val listId: Long, val name: String, val subtitle: String, val notes: String?, val enabled: Boolean)
