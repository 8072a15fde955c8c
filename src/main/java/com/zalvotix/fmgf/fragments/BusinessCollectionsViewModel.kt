/*
 * Holds the collections screen's state as LiveData and loads it from init. fetch shows the loading
 * text, runs the request off the main thread and passes the result to render on the main thread.
 * render fills the list and then sets either the header or the error text.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.local.lists.ExploreResponse
import com.zalvotix.fmgf.api.data.v4.local.lists.ListRef
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BusinessCollectionsViewModel(private val businessId : Long, private val api : APIServiceV4 ): ViewModel()
{
    val loadingMessage = MutableLiveData("")
    val errorMessage = MutableLiveData("")
    val headerMessage = MutableLiveData("")
    val lists = MutableLiveData(listOf<ListRef>())

    private var loaded = false

    init {
        try {
            fetch()
        } catch (e : Exception) {
        }
    }

    private fun fetch() {

        if(loaded) return

        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        headerMessage.value = ""

        // The request runs on the io scheduler and results arrive on the main thread, where
        // setting LiveData.value is allowed. doFinally clears the loading text after either
        // success or error.
        api.fetchListsByEstablishmentId(businessId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
            }
            .subscribe(
                { exploreResponse ->
                    try {
                        render(exploreResponse)
                    } catch (e: Exception) {
                        errorMessage.value = e.localizedMessage ?: "Error"
                    }
                },
                {
                    errorMessage.value = it.localizedMessage ?: "Error"
                }
            )
    }

    private fun render(exploreResponse: ExploreResponse) {
        // An empty result is shown as an error, using the server message or a default, while the
        // empty list is still stored.
        if(exploreResponse.lists.isEmpty()) {
            errorMessage.value = exploreResponse.message ?: "No collections available"
        } else {
            headerMessage.value = exploreResponse.message ?: ""
        }

        lists.value = exploreResponse.lists

        loaded = true
    }


}
