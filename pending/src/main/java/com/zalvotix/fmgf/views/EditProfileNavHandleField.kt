/*
 * Shows the handle edit screen by passing the current profile's handle, the API service and the
 * view model to the shared ProfileTextField with the HANDLE field type.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.zalvotix.fmgf.api.data.v4.users.profile.UserProfile
import com.zalvotix.fmgf.api.service.APIServiceV4

class EditProfileNavHandleField(
    private val api: APIServiceV4,
    private val viewModel: EditProfileViewModel,
    private val profileState: State<UserProfile?>
) {

    /**
     * The profile state is read during the redraw, so a newly loaded profile updates the handle; a
     * null profile gives null.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = ProfileTextField(
        EditProfileTextFieldType.HANDLE,
        profileState.value?.handle,
        api,
        viewModel
    )

}
