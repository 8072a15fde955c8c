/*
 * Each call to create builds a new CrossContaminationThresholdViewModel from the stored threshold,
 * API service and notifier.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.data.v4.users.profile.CrossContaminationThreshold
import com.zalvotix.fmgf.api.service.APIServiceV4

/**
 * Builds the CrossContaminationThresholdViewModel for the profile's current threshold, whatever
 * class is asked for.
 */
class MyCrossContaminationThresholdViewModelFactory(
    private val selection: CrossContaminationThreshold,
    private val api: APIServiceV4,
    private val notifier: RefreshProfileNotifier,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never read, so the unchecked cast holds only when that class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CrossContaminationThresholdViewModel(selection, api, notifier) as T
    }
}
