/*
 * Loads the contribute page for a signed-in user and exposes its parts as LiveData. The first load
 * runs at construction through fetch, which does nothing unless signedIn is true and nothing has
 * loaded yet. Otherwise it sets a loading message, logs a page view and calls callAPI. A
 * successful response goes through render, which fills the fields and sets loaded. refresh records
 * the new sign-in state and requests again only when signed in, reading the current api value so
 * that a replaced service is used for the next request.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.v4.UserRef
import com.zalvotix.fmgf.api.data.v4.common.LabeledMessage
import com.zalvotix.fmgf.api.data.v4.contribute.ContributeResponse
import com.zalvotix.fmgf.api.data.v4.contribute.PlaceReviewCandidate
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyContributeViewModel(
    signedInOnLoad: Boolean,
    premiumOnLoad: Boolean,
    /** Built with the user of its time: the fragment gives a new one after a sign-in and when the tab shows again. */
    var api: APIServiceV4,
) : ViewModel() {

    val signedIn = MutableLiveData(signedInOnLoad)
    val premium = MutableLiveData(premiumOnLoad)
    val loadingMessage = MutableLiveData("")
    val errorMessage = MutableLiveData("")
    val me = MutableLiveData<UserRef?>(null)
    val wrappedMessage = MutableLiveData<String?>(null)
    val messages = MutableLiveData<List<LabeledMessage>>(emptyList())
    val placeReviewCandidates = MutableLiveData<List<PlaceReviewCandidate>>(emptyList())

    private var loaded = false

    init {
        try { fetch() } catch (_: Exception) { }
    }

    fun refresh(signedIn: Boolean) {
        this.signedIn.value = signedIn
        // Signing out only changes signedIn; the last loaded me, messages and candidates stay as
        // they were.
        if (signedIn) callAPI()
    }

    private fun fetch() {
        if (loaded || signedIn.value != true) return

        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        callAPI()
        MyApplication.analytics?.logEvent("pageview_contribute")
    }

    private fun callAPI() {
        api.fetchContribute()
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

    private fun render(response: ContributeResponse) {
        me.value = response.me
        wrappedMessage.value = response.wrappedMessage
        // Missing lists become empty lists, while me and wrappedMessage stay null when the
        // response has none.
        messages.value = response.messages ?: emptyList()
        placeReviewCandidates.value = response.placeReviewCandidates ?: emptyList()
        loaded = true
    }
}
