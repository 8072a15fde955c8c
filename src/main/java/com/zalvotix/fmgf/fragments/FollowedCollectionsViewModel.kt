/*
 * Loads the followed collections once, when the view model is created. The request runs on the IO
 * scheduler, and its result or error lands on the main thread in lists or errorMessage. The
 * loading text shows until the request ends either way.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.local.lists.ListRef
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The collections the signed-in user follows.
 */
class FollowedCollectionsViewModel(private val api: APIServiceV4) : ViewModel() {
    val loadingMessage = MutableLiveData("")
    val errorMessage = MutableLiveData("")
    val lists = MutableLiveData(listOf<ListRef>())

    /**
     * Exceptions thrown while starting the request are swallowed, so construction does not fail.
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

        api.fetchListsFollowing()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
            }
            .subscribe(
                { lists.value = it.lists },
                { errorMessage.value = it.localizedMessage ?: "Error" }
            )
    }
}
