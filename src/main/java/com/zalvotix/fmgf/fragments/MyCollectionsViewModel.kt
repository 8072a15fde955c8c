/*
 * Loads the lists home data on a background thread and publishes each part through LiveData for a
 * screen to observe. Construction starts the first load through fetch, which sets a loading
 * message, logs a page view and calls callAPI. render then copies the response into the fields and
 * sets loaded, so later fetch calls do nothing. refresh goes straight to callAPI, so it reloads
 * even after a load and shows no loading message. reorder asks the legacy service to reorder
 * bookmark lists and, on success, clears loaded so that fetch runs in full again.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.v4.local.lists.ListRef
import com.zalvotix.fmgf.api.data.v4.local.lists.ListsHomeResponse
import com.zalvotix.fmgf.api.data.v4.local.lists.ListsHomeSection
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCollectionsViewModel(
    private val api: APIServiceV4,
    private val apiLegacy: APIService,
) : ViewModel() {

    val loadingMessage = MutableLiveData("")
    val errorMessage = MutableLiveData("")
    val message = MutableLiveData("")
    val myLists = MutableLiveData<List<ListRef>>(emptyList())
    val reordering = MutableLiveData(false)
    var canAddLists: Boolean = false

    val followingSection = MutableLiveData<ListsHomeSection?>(null)
    val exploreSection = MutableLiveData<ListsHomeSection?>(null)

    private var loaded = false

    init {
        // Exceptions thrown while starting the first load are dropped so that construction still
        // succeeds; failures of the request itself arrive later in the subscribe error callback.
        try { fetch() } catch (_: Exception) { }
    }

    fun refresh() {
        callAPI()
    }

    private fun fetch() {
        if (loaded) return

        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        callAPI()
        MyApplication.analytics?.logEvent("pageview_collections")
    }

    private fun callAPI() {
        // doFinally clears the loading message after success or failure, and an exception from
        // render is caught and shown in errorMessage rather than reaching the error callback.
        api.fetchListsHome()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe({
                try {
                    errorMessage.value = ""
                    render(it)
                } catch (e: Exception) {
                    errorMessage.value = e.localizedMessage ?: "Error"
                }
            }, { errorMessage.value = it?.localizedMessage ?: "Error" })
    }

    private fun render(response: ListsHomeResponse) {
        message.value = response.message ?: ""
        myLists.value = response.myLists ?: emptyList()
        canAddLists = response.canAddLists ?: false
        followingSection.value = response.followingSection
        exploreSection.value = response.exploreSection
        loaded = true
    }

    fun reorder(type: String) {
        apiLegacy.autoReorderBookmarksLists(type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe({
                try {
                    loaded = false
                    fetch()
                } catch (e: Exception) {
                    errorMessage.value = e.localizedMessage ?: "Error"
                }
            }, { errorMessage.value = it?.localizedMessage ?: "Error" })
    }
}
