/*
 * Singleton factory that returns a new Compose Boolean state starting as false; each call creates
 * a separate holder.
 */
package com.zalvotix.fmgf.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowDropdownStateInitializer : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
