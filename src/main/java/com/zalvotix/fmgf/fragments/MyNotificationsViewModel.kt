/*
 * Loads the user's notification list and preferences prompt into LiveData and lets the screen mark
 * one item as selected locally. It can also mark everything read on the server and then reload.
 * Construction triggers the first load through fetch. refresh and markAllAsRead call the API
 * directly, so they skip the loaded guard and the analytics event.
 */
package com.zalvotix.fmgf.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.v4.notifications.NotificationRef
import com.zalvotix.fmgf.api.data.v4.notifications.Notifications
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyNotificationsViewModel(
    private val api: APIServiceV4
): ViewModel() {
    private var loaded = false
    val loadingMessage = MutableLiveData<String>("")
    val errorMessage = MutableLiveData<String>("")

    val preferencesPrompt = MutableLiveData<String>("")
    val myNotifications = MutableLiveData<List<NotificationRef>>(emptyList())

    init {
        try {
            fetch()
        } catch(_: Exception) {
        }
    }

    fun refresh() {
        callAPI()
    }

    /**
     * onFinished and the reload run only on success; when the request fails, the error is ignored
     * and the callback never fires.
     */
    fun markAllAsRead(onFinished: () -> Unit) {
        api.markAllNotificationsAsRead()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    onFinished()
                    refresh()
                },
                { t: Throwable ->
                },
            )
    }

    private fun fetch() {
        if (loaded) {
            return
        }

        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        callAPI()
        MyApplication.analytics?.logEvent("pageview_notifications")
    }

    private fun callAPI() {
        api.fetchNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe({ response: Notifications ->
                try {
                    // Clearing here removes an error left by an earlier failed refresh, since
                    // refresh does not pass through fetch.
                    errorMessage.value = ""
                    render(response)
                } catch (e: Exception) {
                    errorMessage.value = e.localizedMessage ?: "Error"
                }
            }, { e: Throwable ->
                errorMessage.value = e.localizedMessage ?: "Error"
            })
    }

    private fun render(response: Notifications) {
        this.preferencesPrompt.value = response.preferencesPrompt ?: ""
        this.myNotifications.value = response.notifications ?: emptyList()

        loaded = true
    }

    /**
     * Replaces the item at index with a copy whose sixth constructor argument is null and whose
     * other fields are kept. It then publishes a new list so observers see a change. index must
     * lie within the current list.
     */
    fun onSelected(index: Int, notification: NotificationRef) {
        val values = myNotifications.value?.toMutableList() ?: mutableListOf()
        values[index] = NotificationRef(
            notification.id,
            notification.title,
            notification.message,
            notification.profilePictureUrl,
            notification.photoUrl,
            null,
            notification.createdAt,
        )

        this.myNotifications.value = values.toList()
    }
}
