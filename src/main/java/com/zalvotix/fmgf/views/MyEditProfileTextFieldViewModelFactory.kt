/*
 * Each call to create hands the stored field type, initial value, API service and notifier to a
 * new EditProfileTextFieldViewModel.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.service.APIServiceV4

/**
 * Builds the EditProfileTextFieldViewModel of one profile field, whatever class is asked for.
 */
class MyEditProfileTextFieldViewModelFactory(
    private val type: EditProfileTextFieldType,
    private val initialValue: String,
    private val api: APIServiceV4,
    private val notifier: RefreshProfileNotifier,
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read, so the cast succeeds only when the caller asks for that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return EditProfileTextFieldViewModel(type, initialValue, api, notifier) as T
    }
}
