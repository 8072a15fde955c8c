/*
 * Shows the gluten-free reason screen: a selection set at construction goes to
 * GlutenFreeReasonScreen with the API and view model, and a null selection shows a plain "error"
 * text.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonSelection
import com.zalvotix.fmgf.api.service.APIServiceV4

class EditProfileNavGlutenFreeReason(
    private val reason: GlutenFreeReasonSelection?,
    private val api: APIServiceV4,
    private val viewModel: EditProfileViewModel
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The reason is captured once at construction, so later profile changes do not reach this
        // check.
        reason?.let {
            GlutenFreeReasonScreen(it, api, viewModel)
        } ?: Text("error")
    }

}
