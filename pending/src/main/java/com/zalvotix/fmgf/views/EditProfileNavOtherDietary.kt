/*
 * Shows the other dietary preferences screen: a selection given at construction goes to
 * OtherDietaryPreferencesScreen with the API and view model, and a null selection shows a plain
 * "error" text instead.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.zalvotix.fmgf.api.data.v4.users.profile.OtherDietaryPreferencesSelection
import com.zalvotix.fmgf.api.service.APIServiceV4

class EditProfileNavOtherDietary(
    private val otherDietaryPreferences: OtherDietaryPreferencesSelection?,
    private val api: APIServiceV4,
    private val viewModel: EditProfileViewModel
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The selection is captured once when the object is built, so a later profile load does
        // not change what this check sees.
        otherDietaryPreferences?.let {
            OtherDietaryPreferencesScreen(it, api, viewModel)
        } ?: Text("error")
    }

}
