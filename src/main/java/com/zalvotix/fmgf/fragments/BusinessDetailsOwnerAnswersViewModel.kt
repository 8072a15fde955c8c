/*
 * Fetches a business's owner answers once, on construction, and exposes the raw response as
 * LiveData. The call runs on the IO scheduler, and on the main thread it sets either response or
 * errorMessage; doFinally then clears loadingMessage in both cases. response stays null until a
 * success arrives, so a view should check loadingMessage and errorMessage before reading it.
 * OwnerSafetyAnswer is a plain question-and-answer pair with no logic of its own.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentOwnerAnswersResponse
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One of the owner's answers about safety (LocalEstablishmentOwnerAnswersResponse.safetyAnswers).
 */
data class OwnerSafetyAnswer(
    val question: String,
    val answer: String
)

/**
 * The owner's answers for a business, fetched once when the view model is built.
 */
class BusinessDetailsOwnerAnswersViewModel(
    private val businessId: Long,
    private val api: APIServiceV4
) : ViewModel() {

    val loadingMessage = MutableLiveData("Loading...")
    val errorMessage = MutableLiveData("")
    /**
     * null both before the answer arrives and after a failure; errorMessage tells the two apart.
     */
    val response = MutableLiveData<LocalEstablishmentOwnerAnswersResponse?>(null)

    init {
        fetch()
    }

    private fun fetch() {
        api.fetchLocalEstablishmentOwnerAnswers(businessId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe(
                { response.value = it },
                { errorMessage.value = it.localizedMessage ?: "Error" }
            )
    }
}

/**
 * Supplies the business id and API to the view model's constructor; whatever class is requested,
 * this view model is returned.
 */
class BusinessDetailsOwnerAnswersViewModelFactory(
    private val businessId: Long,
    private val api: APIServiceV4
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BusinessDetailsOwnerAnswersViewModel(businessId, api) as T
    }
}
