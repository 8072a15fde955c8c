package com.zalvotix.fmgf.views

import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest
import java.io.Serializable

/**
 * What the custom-pin screen edits, in the collection listId. Serializable, because it travels in
 * the "type" extra.
 */
sealed class AddLocalBookmarksListPOIType(val listId: Long) : Serializable

/**
 * A new pin.
 */
class AddLocalBookmarksListPOITypeNew(listId: Long) : AddLocalBookmarksListPOIType(listId)

/**
 * The existing pin poi, whose values the form starts from.
 */
class AddLocalBookmarksListPOITypeExisting(
    listId: Long,
    val poi: LocalBookmarksListPlaceOfInterest,
) : AddLocalBookmarksListPOIType(listId)
