package com.zalvotix.fmgf.views

import java.io.Serializable

/**
 * What the add-collection screen creates. Serializable, because it travels in the "type" extra.
 */
sealed class AddCollectionType : Serializable

/**
 * A new collection; with a businessId the collection starts with that business in it.
 */
class AddCollectionTypeNew(val businessId: Long? = null) : AddCollectionType()
