/*
 * Loads the explore collections once, when the view model is created, and publishes the outcome
 * through four LiveData values a screen can observe. fetch clears old messages, shows loading
 * text, runs the request on the IO scheduler and handles the result on the main thread. There
 * render decides whether the server message is error text or a header. The loading text is cleared
 * however the request ends.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.local.lists.ExploreResponse
import com.zalvotix.fmgf.api.data.v4.local.lists.ListRef
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExploreCollectionsViewModel(private val api: APIServiceV4) : ViewModel() {
    val loadingMessage = MutableLiveData("")
    val errorMessage = MutableLiveData("")
    val headerMessage = MutableLiveData("")
    val lists = MutableLiveData(listOf<ListRef>())

    /**
     * Any exception thrown while starting the request is swallowed, so creating the view model
     * does not fail.
     */
    init {
        try {
            fetch()
        } catch (e: Exception) {
        }
    }

    private fun fetch() {
        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        headerMessage.value = ""

        api.fetchExploreLists()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
            }
            .subscribe(
                { exploreResponse ->
                    try {
                        // An exception from render becomes the error text instead of reaching the
                        // error callback below.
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
        // An empty result shows the server message as the error text.
        if (exploreResponse.lists.isEmpty()) {
            errorMessage.value = exploreResponse.message ?: "No collections available"
        } else {
            headerMessage.value = exploreResponse.message ?: ""
        }

        lists.value = exploreResponse.lists
    }
}
