/*
 * Shows the cross-contamination edit screen: a threshold set when the object is built goes to
 * CrossContaminationThresholdScreen with the API and view model, and a null threshold shows a
 * plain "error" text instead.
 */
package com.zalvotix.fmgf.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.zalvotix.fmgf.api.data.v4.users.profile.CrossContaminationThreshold
import com.zalvotix.fmgf.api.service.APIServiceV4

class EditProfileNavCrossContamination(
    private val threshold: CrossContaminationThreshold?,
    private val api: APIServiceV4,
    private val viewModel: EditProfileViewModel
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The threshold is fixed at construction, so this class never re-reads the profile for a
        // newer value.
        threshold?.let {
            CrossContaminationThresholdScreen(it, api, viewModel)
        } ?: Text("error")
    }

}
