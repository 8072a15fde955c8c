/*
 * Loads one establishment's menu data as soon as the view model is created and exposes each
 * section as LiveData for a UI to observe. The init block calls fetch, which runs the API request
 * on the IO scheduler, delivers the result on the main thread and hands it to render. render
 * copies each list into its LiveData, replacing null lists with empty ones. loadingMessage holds
 * text from the start of the request until render or the end of the stream, and errorMessage
 * receives the failure text from the request, from rendering, or from a synchronous throw in init.
 * linkClicked and photoTapped turn taps into activity launches.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.BusinessPhotoActivity
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.v4.common.LabeledList
import com.zalvotix.fmgf.api.data.v4.common.LabeledMessage
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentMenuResponse
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablshmentMenuRow
import com.zalvotix.fmgf.api.data.v4.local.LocalMenuLink
import com.zalvotix.fmgf.api.data.v4.local.LocalPhotoRef
import com.zalvotix.fmgf.api.service.LocalEstablishmentMenuAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BusinessDetailsMenuViewModel(
    private val businessId: Long,
    private val api: LocalEstablishmentMenuAPI
) : ViewModel() {

        /**
         * Every LiveData starts with "" or an empty list, so observers see a blank state and never
         * null before the response arrives.
         */
        val loadingMessage = MutableLiveData("")
        val errorMessage = MutableLiveData("")
        val messages = MutableLiveData<List<LabeledMessage>>(emptyList())
        val menuPhotos = MutableLiveData<List<LocalPhotoRef>>(emptyList())
        val foodPhotos = MutableLiveData<List<LocalPhotoRef>>(emptyList())
        val links = MutableLiveData<List<LocalMenuLink>>(emptyList())
        val reviews = MutableLiveData<List<LocalEstablshmentMenuRow>>(emptyList())
        val moreInfo = MutableLiveData<List<LabeledList>>(emptyList())

        /**
         * Set only at the end of a successful render; while it is true, fetch returns at once and
         * makes no second request.
         */
        private var loaded = false

    init {
        // This catch only sees exceptions thrown synchronously while the request is built or
        // subscribed; asynchronous failures arrive through the error callback in fetch.
        try {
            fetch()
        } catch (e: Exception) {
            errorMessage.value = e.localizedMessage ?: "Error"
        }
    }

    private fun fetch() {
        if (loaded) return

        loadingMessage.value = "Loading..."

        // subscribeOn puts the request on the IO pool, and observeOn brings the callbacks back to
        // the main thread, where assigning LiveData.value is allowed; doFinally clears the loading
        // text after both success and error.
        val observable = api
            .fetchLocalEstablishmentMenu(businessId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }

        observable.subscribe(
            { response ->
                try {
                    // A failure while rendering is shown as an error and also logged to analytics,
                    // whereas request errors are only shown.
                    render(response)
                } catch (e: Exception) {
                    errorMessage.value = e.localizedMessage ?: "Error"
                    MyApplication.getAnalytics()?.logError("renderLocalEstablishmentMenu", e)
                }
            },
            { error ->
                errorMessage.value = error.localizedMessage ?: "Error"
            }
        )

        // Logged right after subscribing, before any response arrives, so it counts requests
        // started rather than loads completed.
        MyApplication.getAnalytics()?.logEvent("pageview_local_establishment_menu_details");
    }

    private fun render(response: LocalEstablishmentMenuResponse) {
        messages.value = response.messages ?: emptyList()
        menuPhotos.value = response.menuPhotos ?: emptyList()
        foodPhotos.value = response.foodPhotos ?: emptyList()
        links.value = response.links ?: emptyList()
        reviews.value = response.reviews ?: emptyList()
        moreInfo.value = response.moreInfo ?: emptyList()

        loadingMessage.value = ""
        // Set last, so if any assignment above throws, loaded stays false and a later fetch would
        // try again.
        loaded = true
    }

    fun linkClicked(context: Context, link: LocalMenuLink) {
        // ACTION_VIEW lets the system choose which app handles the link's URL.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link.url))
        context.startActivity(browserIntent)
    }

    fun photoTapped(context: Context, photo: LocalPhotoRef) {
        // Only the photo's id is passed to the photo screen.
        val intent = BusinessPhotoActivity.newIntent(context, photo.id)
        context.startActivity(intent)
    }
}
