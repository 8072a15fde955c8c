/*
 * Loads a business's safety sections through LocalEstablishmentSafetyAPI when the view model is
 * built, for BusinessDetailsSafetyView to observe. On the main thread the result fills either
 * sections or errorMessage, and doFinally clears loadingMessage in both cases.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentSafetySection
import com.zalvotix.fmgf.api.service.LocalEstablishmentSafetyAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The safety sections of a business, fetched once when the view model is built.
 */
class BusinessDetailsSafetyViewModel(
    private val businessId: Long,
    private val api: LocalEstablishmentSafetyAPI
) : ViewModel() {

    val loadingMessage = MutableLiveData("Loading...")
    val errorMessage = MutableLiveData("")
    val sections = MutableLiveData<List<LocalEstablishmentSafetySection>>(emptyList())

    init {
        fetch()
    }

    private fun fetch() {
        api.fetchLocalEstablishmentSafety(businessId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe(
                { sections.value = it.sections ?: emptyList() },
                { errorMessage.value = it.localizedMessage ?: "Error" }
            )
    }
}

/**
 * Builds the BusinessDetailsSafetyViewModel.
 */
class BusinessDetailsSafetyViewModelFactory(
    private val businessId: Long,
    private val api: LocalEstablishmentSafetyAPI
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every requested class gets this view model, built with the id and API held by the
        // factory.
        return BusinessDetailsSafetyViewModel(businessId, api) as T
    }
}
