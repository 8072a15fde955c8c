/*
 * Loads a user's public lists into LiveData for a screen to observe. getLists sets the loading
 * text and clears the error, then requests the lists on the io scheduler and delivers the result
 * on the main thread. doFinally clears the loading text after both success and failure. Success
 * replaces the lists, with null becoming an empty list. Failure keeps the previous lists and
 * records both the message and the throwable.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zalvotix.fmgf.api.data.v4.local.lists.ListRef
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A user's public collections. Built by `by viewModels()`, so it has no constructor arguments:
 * the client and the user come with getLists.
 */
class UserCollectionsViewModel : TemplateViewModel() {
    val loadingMessage = MutableLiveData("")
    val errorMessage = MutableLiveData("")
    val lists = MutableLiveData(listOf<ListRef>())
    /**
     * Holds the raw failure of the last failed request; it stays set after a later success.
     */
    val requestError = MutableLiveData<Throwable?>(null)

    fun getLists(context: Context, userId: Long) {
        loadingMessage.value = "Loading..."
        errorMessage.value = ""

        APIServiceV4.create(context).fetchUserLists(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
            }
            .subscribe(
                { lists.value = it.lists ?: listOf() },
                {
                    errorMessage.value = it.localizedMessage ?: "Error"
                    requestError.value = it
                }
            )
    }
}
