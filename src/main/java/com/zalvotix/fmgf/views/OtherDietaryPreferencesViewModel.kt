/*
 * Keeps the OptionPreference scores in options, seeded from the saved selection or empty when that
 * is null. onValueUpdated replaces only the row with the same id. save posts the whole current
 * list in one request off the main thread, with saving blocking a second save. A server error
 * message goes to alertMessage; otherwise the profile is refreshed and "Saved!" is shown.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.data.v4.local.UpdateOtherDietaryPreferencesRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateOtherDietaryPreferencesResponse
import com.zalvotix.fmgf.api.data.v4.users.profile.OtherDietaryPreferencesSelection
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * How much the user avoids each other food (a score from 0 to 3 per option). The sliders start
 * from the profile's saved scores; all of them are saved together.
 */
class OtherDietaryPreferencesViewModel(
    selection: OtherDietaryPreferencesSelection,
    private val api: APIServiceV4,
    private val notifier: RefreshProfileNotifier,
) : ViewModel() {
    val saving = MutableLiveData(false)
    val alertMessage = MutableLiveData("")
    val options = MutableLiveData(selection.options.orEmpty())

    /**
     * The slider value is stored as given, and an id missing from the list changes nothing.
     */
    fun onValueUpdated(preference: OptionPreference, value: Float) {
        options.value = options.value.orEmpty().map {
            if (it.id == preference.id) OptionPreference(it.id, it.label, value) else it
        }
    }

    fun save() {
        if (saving.value == true) {
            return
        }
        saving.value = true
        // Sends every option, changed or not, as the list stands when save is called, so edits
        // made during the request are not included.
        api.updateOtherDietaryPreferences(UpdateOtherDietaryPreferencesRequest(options.value.orEmpty()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { saving.value = false }
            .subscribe({ response: UpdateOtherDietaryPreferencesResponse ->
                val errorMessage = response.errorMessage
                if (errorMessage != null) {
                    alertMessage.value = errorMessage
                } else {
                    notifier.refreshProfile()
                    alertMessage.value = "Saved!"
                }
            }, { e: Throwable ->
                alertMessage.value = e.localizedMessage ?: "Unknown error"
            })
    }
}

/**
 * Ignores modelClass and always returns an OtherDietaryPreferencesViewModel built from its
 * arguments, so the cast holds only for that class.
 */
class MyOtherDietaryPreferencesViewModelFactory(
    private val selection: OtherDietaryPreferencesSelection,
    private val api: APIServiceV4,
    private val notifier: RefreshProfileNotifier,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return OtherDietaryPreferencesViewModel(selection, api, notifier) as T
    }
}
