/*
 * Shows the loading screen of the profile editor by handing the view model and the navigation
 * controller to LoadEditProfileView, which receives nothing else.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class EditProfileNavLoadView(
    private val viewModel: EditProfileViewModel,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = LoadEditProfileView(viewModel, navController)

}
