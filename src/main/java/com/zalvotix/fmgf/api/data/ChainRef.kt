package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A chain of businesses. Serializable, because it travels in the "share_chain_ref" extra.
 */
data class ChainRef(
    val id: Long,
    val name: String?,
) : Serializable
