/*
 * Fetches one airport's details as soon as the view model is built and publishes them as LiveData
 * for a view to observe. The request runs on the IO scheduler, and its results are set on the main
 * thread. loadingMessage starts non-empty, and doFinally clears it after both success and failure.
 * So an observer can tell that the request has ended, and errorMessage stays empty unless the call
 * fails.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.data.v4.AirportPlaceRef
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * An airport and the places in it, fetched once when the view model is built.
 */
class AirportDetailsViewModel(
    private val airportId: Long,
    private val api: APIServiceV4
) : ViewModel() {

    val loadingMessage = MutableLiveData("Loading...")
    val errorMessage = MutableLiveData("")
    val name = MutableLiveData("")
    val subtitle = MutableLiveData<String?>(null)
    val places = MutableLiveData<List<AirportPlaceRef>>(emptyList())

    init {
        fetch()
    }

    private fun fetch() {
        api.fetchAirportDetails(airportId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe(
                { airport ->
                    name.value = airport.name ?: ""
                    subtitle.value = airport.subtitle
                    // A missing place list becomes empty, so observers never get null from this
                    // step.
                    places.value = airport.places ?: emptyList()
                },
                { errorMessage.value = it.localizedMessage ?: "Error" }
            )
    }
}

/**
 * Hands the airport id and API to the view model's constructor, which the default factory cannot
 * do; whatever class is asked for, this view model is returned.
 */
class AirportDetailsViewModelFactory(
    private val airportId: Long,
    private val api: APIServiceV4
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AirportDetailsViewModel(airportId, api) as T
    }
}
