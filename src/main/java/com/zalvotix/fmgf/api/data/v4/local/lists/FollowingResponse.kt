/*
 * Wraps a single non-null list of list references and nothing else.
 */
package com.zalvotix.fmgf.api.data.v4.local.lists

data class FollowingResponse(val lists: List<ListRef>)
