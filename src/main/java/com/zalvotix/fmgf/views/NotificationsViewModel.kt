/*
 * On construction the view model fetches the preferences once and maps them into
 * NotificationPreferenceOption rows in options. loadingMessage is cleared when that fetch ends
 * either way, and any failure goes to errorMessage. optionUpdated sends one change at a time,
 * guarded by saving, and replaces the matching row only after the server accepts it, so the list
 * shows the saved state rather than the tapped one.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.notifications.NotificationPreferences
import com.zalvotix.fmgf.api.data.v4.notifications.UpdateNotificationPreferenceRequest
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the push notification preferences once and saves each change as it is made.
 */
class NotificationsViewModel(
    private val api: APIServiceV4
) : ViewModel() {
    val errorMessage = MutableLiveData("")
    val loadingMessage = MutableLiveData("Loading...")
    val saving = MutableLiveData(false)
    /**
     * Stays empty until the fetch succeeds, and also stays empty when the response has a null
     * preferences list.
     */
    val options = MutableLiveData<List<NotificationPreferenceOption>>(emptyList())

    init {
        fetch()
    }

    private fun fetch() {
        api.fetchNotificationPreferences()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe({ response: NotificationPreferences ->
                options.value = response.preferences.orEmpty().map {
                    NotificationPreferenceOption(it.id, it.label, it.description, it.enabled)
                }
            }, { e: Throwable ->
                errorMessage.value = e.localizedMessage ?: "Error"
            })
    }

    /**
     * The checkbox changes once the server has saved the new value.
     */
    fun optionUpdated(option: NotificationPreferenceOption, enabled: Boolean) {
        // A toggle made while another save is in flight is dropped, with no request sent and no
        // change to options.
        if (saving.value == true) {
            return
        }
        saving.value = true
        api.updateNotificationPreference(UpdateNotificationPreferenceRequest(option.id, enabled))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { saving.value = false }
            .subscribe({
                // For example, rows [1 on, 2 off] and a successful save of id 2 as enabled give [1
                // on, 2 on]. On error, the rows keep their old values.
                options.value = options.value.orEmpty().map {
                    if (it.id == option.id) {
                        NotificationPreferenceOption(it.id, it.label, it.description, enabled)
                    } else {
                        it
                    }
                }
            }, { e: Throwable ->
                errorMessage.value = e.localizedMessage ?: "Error"
            })
    }
}
