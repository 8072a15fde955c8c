/*
 * Tap handler that collapses the header by setting its shared state to false, then passes the
 * context and fragment to followingTapped.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context
import androidx.compose.runtime.MutableState

internal class FollowingTapAction(
    private val context: Context,
    private val fragment: AbstractFragment,
    private val headerExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        headerExpanded.value = false
        followingTapped(context, fragment)
    }
}
