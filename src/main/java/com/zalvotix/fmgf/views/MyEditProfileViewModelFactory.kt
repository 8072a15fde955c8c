/*
 * Each call to create passes the stored API services and signed-in user to a new
 * EditProfileViewModel.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.domain.SignedInUser

/**
 * Builds the EditProfileViewModel of the signed-in user, whatever class is asked for.
 */
class MyEditProfileViewModelFactory(
    private val api: APIServiceV4,
    private val apiLegacy: APIService?,
    private val signedInUser: SignedInUser,
) : ViewModelProvider.Factory {
    /**
     * apiLegacy is passed on even when null, and modelClass is not read, so the cast holds only
     * for that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return EditProfileViewModel(api, apiLegacy, signedInUser) as T
    }
}
