/*
 * Loads the airport list for AirportsView and splits it into topResults and allResults. Nothing is
 * fetched on construction, so the view must call fetch. fetch can be called again. Each call
 * resets the loading and error messages, render writes the response on the main thread, and
 * doFinally clears loadingMessage after both success and failure.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.data.v4.AirportRef
import com.zalvotix.fmgf.api.data.v4.AirportsResponse
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.common.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds the state shown by AirportsView. A non-empty loadingMessage means a request is in flight.
 */
class AirportsViewModel(private val api: APIServiceV4) : ViewModel() {

    val loadingMessage = MutableLiveData("Loading...")
    val errorMessage = MutableLiveData("")
    val topResults = MutableLiveData<List<AirportRef>>(emptyList())
    val allResults = MutableLiveData<List<AirportRef>>(emptyList())

    /**
     * Without a location the request carries none, and the server answers without a nearby
     * section.
     */
    fun fetch(latLng: LatLng?) {
        // Reset on every call, so a retry after a failure shows loading again and not the old
        // error.
        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        api.fetchAirports(latLng?.lat, latLng?.lng)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe(
                { render(it) },
                { errorMessage.value = it.localizedMessage ?: "Error" }
            )
    }

    private fun render(results: AirportsResponse) {
        // Null lists from the server are stored as empty, so render never puts null into either
        // LiveData.
        topResults.value = results.topResults ?: emptyList()
        allResults.value = results.allResults ?: emptyList()
    }
}

/**
 * Every requested class gets an AirportsViewModel built with the API held here.
 */
class AirportsViewModelFactory(private val api: APIServiceV4) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AirportsViewModel(api) as T
    }
}
