/*
 * Shows the symptomatic edit screen: a selection given at construction goes to SymptomaticScreen
 * with the API and view model, and a null selection shows a plain "error" text.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.zalvotix.fmgf.api.data.v4.users.profile.SymptomaticSelection
import com.zalvotix.fmgf.api.service.APIServiceV4

class EditProfileNavSymptomatic(
    private val symptomatic: SymptomaticSelection?,
    private val api: APIServiceV4,
    private val viewModel: EditProfileViewModel
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The selection is fixed at construction, so this check never sees later profile updates.
        symptomatic?.let {
            SymptomaticScreen(it, api, viewModel)
        } ?: Text("error")
    }

}
