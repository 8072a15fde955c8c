/*
 * Shows the bio edit screen by passing the current profile's bio, the API service and the view
 * model to the shared ProfileTextField with the BIO field type.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.zalvotix.fmgf.api.data.v4.users.profile.UserProfile
import com.zalvotix.fmgf.api.service.APIServiceV4

class EditProfileNavBioField(
    private val api: APIServiceV4,
    private val viewModel: EditProfileViewModel,
    private val profileState: State<UserProfile?>
) {

    /**
     * Reading profileState.value here makes Compose redraw the field when the profile state
     * changes; while the profile is null, the field gets null as its bio.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = ProfileTextField(
        EditProfileTextFieldType.BIO,
        profileState.value?.bio,
        api,
        viewModel
    )
}
