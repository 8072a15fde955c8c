/*
 * Shows the name edit screen by passing the current profile's name, the API service and the view
 * model to the shared ProfileTextField with the NAME field type.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.zalvotix.fmgf.api.data.v4.users.profile.UserProfile
import com.zalvotix.fmgf.api.service.APIServiceV4

class EditProfileNavNameField(
    private val api: APIServiceV4,
    private val viewModel: EditProfileViewModel,
    private val profileState: State<UserProfile?>
) {

    /**
     * Reading the state here ties each redraw to the latest profile; while no profile is loaded,
     * the name passed is null.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = ProfileTextField(
        EditProfileTextFieldType.NAME,
        profileState.value?.name,
        api,
        viewModel
    )

}
