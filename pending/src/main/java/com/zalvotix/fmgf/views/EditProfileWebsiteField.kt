/*
 * Renders the website entry of the profile editor by reading the current profile from shared state
 * on each composition. It passes that profile's website, or null while no profile is loaded, to
 * the common text field along with the API and view model.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.zalvotix.fmgf.api.data.v4.users.profile.UserProfile
import com.zalvotix.fmgf.api.service.APIServiceV4

class EditProfileWebsiteField(
    private val api: APIServiceV4,
    private val viewModel: EditProfileViewModel,
    private val profileState: State<UserProfile?>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val type = EditProfileTextFieldType.WEBSITE
        val profile = profileState.value
        ProfileTextField(
            type,
            profile?.website,
            api,
            viewModel
        )
    }
}
