package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A region that search results may be narrowed to. No field of it is read by the app.
 */
class RegionFilterOption : Serializable
