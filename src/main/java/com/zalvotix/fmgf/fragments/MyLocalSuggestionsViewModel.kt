/*
 * Loads the current user's suggestions once, when the model is created, and publishes the outcome
 * through three LiveData fields. The request runs on the io scheduler and delivers on the main
 * thread. doFinally clears the loading text after either success or failure, so the view always
 * leaves its loading state. An empty result is reported through the error field, so the view shows
 * that text instead of an empty list.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.local.SuggestionRef
import com.zalvotix.fmgf.api.data.v4.local.SuggestionRefResults
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyLocalSuggestionsViewModel(
    private val api: APIServiceV4
) : ViewModel() {
    val loadingMessage = MutableLiveData<String>("Loading...")
    val errorMessage = MutableLiveData<String>("")

    val results = MutableLiveData<List<SuggestionRef>?>(null)

    init {
        loadingMessage.value = "Loading..."

        fetch()
    }

    private fun fetch() {
        api.listMyLocalSuggestions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe({ results -> render(results) }, { error ->
                errorMessage.value = error.localizedMessage ?: "Error"
            })
    }

    private fun render(sr: SuggestionRefResults) {
        // Error text is cleared on non-empty results, since the view shows errors in preference to
        // the list.
        if (sr.results.isEmpty())
            errorMessage.value = "None recently submitted"
        else
            errorMessage.value = ""

        results.value = sr.results
    }
}
