/*
 * Shows the email edit screen by passing the current profile's email, the API service and the view
 * model to the shared ProfileTextField with the EMAIL field type.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.zalvotix.fmgf.api.data.v4.users.profile.UserProfile
import com.zalvotix.fmgf.api.service.APIServiceV4

class EditProfileNavEmailField(
    private val api: APIServiceV4,
    private val viewModel: EditProfileViewModel,
    private val profileState: State<UserProfile?>
) {

    /**
     * The profile state is read on each redraw, so the field follows later profile updates; a null
     * profile gives a null email.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = ProfileTextField(
        EditProfileTextFieldType.EMAIL,
        profileState.value?.email,
        api,
        viewModel
    )

}
