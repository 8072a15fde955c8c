/*
 * Fetches the user's profile wrapped data once at construction and exposes it, along with loading
 * and error text, as LiveData. The request runs on the IO scheduler and delivers on the main
 * thread. doFinally clears the loading text after either outcome.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.v4.users.profile.ProfileYearWrapped
import com.zalvotix.fmgf.api.data.v4.users.profile.ProfileYearWrappedResponse
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyProfileWrappedViewModel(
    private val api: APIServiceV4
): ViewModel() {
    /**
     * Becomes true only after render, so a failed load leaves it false.
     */
    private var loaded = false
    val loadingMessage = MutableLiveData<String>("")
    val errorMessage = MutableLiveData<String>("")

    val wrapped = MutableLiveData<ProfileYearWrapped?>(null)

    init {
        try {
            fetch()
        } catch(_: Exception) {
        }
    }

    private fun fetch() {
        if (loaded) {
            return
        }

        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        callAPI()
        MyApplication.analytics?.logEvent("pageview_profile_wrapped")
    }

    private fun callAPI() {
        api.fetchProfileWrapped()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe({ response: ProfileYearWrappedResponse ->
                try {
                    render(response)
                } catch (e: Exception) {
                    errorMessage.value = e.localizedMessage ?: "Error"
                }
            }, { e: Throwable ->
                errorMessage.value = e.localizedMessage ?: "Error"
            })
    }

    private fun render(response: ProfileYearWrappedResponse) {
        this.wrapped.value = response.wrapped
        // A message from the response replaces any error text even when the call succeeds, and a
        // null message clears it.
        this.errorMessage.value = response.errorMessage ?: ""

        loaded = true
    }
}
