/*
 * Holds the state of the schools screen as LiveData and loads it from the API. fetch resets
 * loading and error, requests schools for optional coordinates, and then fills the two result
 * lists or sets an error.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.SchoolRef
import com.zalvotix.fmgf.api.data.v4.SchoolsResponse
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.common.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchoolsViewModel(private val api: APIServiceV4) : ViewModel() {

    // State
    val loadingMessage: MutableLiveData<String> = MutableLiveData("Loading...")
    /**
     * "" means no error, and SchoolsView treats any non-blank value as one to display.
     */
    val errorMessage: MutableLiveData<String?> = MutableLiveData("")
    /**
     * Stays null until the first successful response.
     */
    val topResults: MutableLiveData<List<SchoolRef?>?> = MutableLiveData(null)
    val allResults: MutableLiveData<List<SchoolRef?>?> = MutableLiveData(null)

    init {
        this.loadingMessage.value = "Loading..."
    }

    /**
     * A null latLng sends null lat and lng to fetchSchools.
     */
    fun fetch(latLng: LatLng?) {
        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        // The request is subscribed on the io scheduler and its results are observed on the main
        // thread. This matters because LiveData.value may only be set on the main thread.
        api.fetchSchools(latLng?.lat , latLng?.lng)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe(
                { render(it) },
                { errorMessage.value = it.localizedMessage ?: "Error" }
            )
    }

    private fun render(results: SchoolsResponse) {
        // Missing lists become empty, so the screen leaves loading even when nothing was returned.
        this.topResults.value = results.topResults ?: emptyList()
        this.allResults.value = results.allResults ?: emptyList()
    }
}
