/*
 * Builds a SchoolsViewModel for any requested class, so the unchecked cast holds only when that
 * class is asked for.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.service.APIServiceV4

class SchoolsViewModelFactory(private val api: APIServiceV4) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SchoolsViewModel(api) as T
    }
}
