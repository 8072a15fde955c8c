package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A business located inside another one, or the one it is located in. A null rating shows as 0
 * stars.
 */
data class BusinessChildRef(
    val id: Long,
    val name: String?,
    val rating: Double?,
) : Serializable
