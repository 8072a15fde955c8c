/*
 * Lets a ViewModelProvider build the suggestions view model with the API service passed in, since
 * that constructor takes an argument.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.service.APIServiceV4

/**
 * Builds the MyLocalSuggestionsViewModel, whatever class is asked for.
 */
class MyLocalSuggestionsViewModelFactory(
    private val api: APIServiceV4,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return MyLocalSuggestionsViewModel(api) as T
    }
}
