package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * Marks a "business added" activity item; only its presence is checked.
 */
class RecentActivityItemBusinessAdded : Serializable
