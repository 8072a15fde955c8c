/*
 * Holds the venue screen's state as LiveData and fills it from APIServiceV4, calling the API with
 * a location or with null coordinates.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.VenueRef
import com.zalvotix.fmgf.api.data.v4.VenuesResponse
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.common.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VenuesViewModel constructor(
        private val api: APIServiceV4) : ViewModel() {

    val loadingMessage = MutableLiveData("Loading...")
    val errorMessage = MutableLiveData("")
    val topResults = MutableLiveData<List<VenueRef>?>(null)
    val allResults = MutableLiveData<List<VenueRef>?>(null)

    init {
        this.loadingMessage.value = "Loading..."
    }

    /**
     * Clears any error and shows loading, runs the request on the io scheduler and delivers it on
     * the main thread. doFinally clears loading after both success and failure.
     */
    fun fetch(latLng: LatLng?) {
        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        api.fetchVenues(latLng?.lat, latLng?.lng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally {
                    loadingMessage.value = ""
                }
                .subscribe({
                    this.render(it)
                }, {
                    // A failure without a localized message shows the plain text "Error".
                    it.localizedMessage?.let { errMsg ->
                        errorMessage.value = errMsg
                    } ?: run {
                        errorMessage.value = "Error"
                    }
                })
    }

    /**
     * Missing lists become empty lists, so the view shows no rows instead of keeping a null value.
     */
    private fun render(results: VenuesResponse) {
        topResults.value = results.topResults ?: emptyList()
        allResults.value = results.allResults ?: emptyList()
    }

}
