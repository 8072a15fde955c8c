package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.WebsiteMatchCandidate
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.NewLocalBusinessContext
import com.zalvotix.fmgf.context.persisted.UserContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The matches the server finds for a new place's website (WebsiteCandidatesView in ShareActivity.kt).
 */
class WebsiteCandidatesViewModel(private val website: String, private val api: APIServiceV4) : ViewModel() {
    val candidates: MutableLiveData<List<WebsiteMatchCandidate>> = MutableLiveData(listOf())
    val errorMessage: MutableLiveData<String> = MutableLiveData("")
    val loadingMessage: MutableLiveData<String> = MutableLiveData("Loading...")

    init {
        fetch()
    }

    private fun fetch() {
        loadingMessage.value = "Loading..."
        api.fetchWebResults(website)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
            }
            .subscribe(
                { candidates.value = it.candidates ?: listOf() },
                { errorMessage.value = it.localizedMessage ?: "Error" }
            )
    }

    /**
     * The chosen match confirms the website: the hosting activity gets it back as "website" with
     * RESULT_OK and closes. The website itself starts adding a place with it (signed out: the
     * sign-in prompt, and the screen stays).
     */
    fun onSelected(candidate: WebsiteMatchCandidate, context: Context) {
        (context as? Activity)?.let {
            if (candidate.type == "website") {
                if (!UserContext(it).isSignedIn()) {
                    it.startActivity(NotSignedInActivity.newIntent(it))
                    return
                }
                val newBusiness = NewLocalBusinessContext("", "", "", null, null, null, null, null, null, null, null, null, website)
                it.startActivity(AddBusinessActivity.newIntent(it, newBusiness))
            }
            val data = Intent()
            data.putExtra("website", website)
            it.setResult(Activity.RESULT_OK, data)
            it.finish()
        }
    }
}
