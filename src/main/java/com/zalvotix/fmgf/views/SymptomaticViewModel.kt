/*
 * Keeps the user's answer to the gluten-symptoms question and saves it. selected holds an option's
 * name, not its id: it starts as the name of the option whose id equals the profile's saved id,
 * the screen writes names into it, and saveSelection() maps the name back to an option. A
 * successful save tells the RefreshProfileNotifier before showing "Saved!"; the factory builds the
 * view model with the selection, API and notifier it was given.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.data.v4.local.UpdateSymptomaticRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateSymptomaticResponse
import com.zalvotix.fmgf.api.data.v4.users.profile.SymptomaticSelection
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Whether gluten gives the user symptoms. The screen stores the chosen option's name in selected;
 * it starts from the profile's saved choice and refreshes the profile after a save.
 */
class SymptomaticViewModel(
    val selection: SymptomaticSelection,
    private val api: APIServiceV4,
    private val notifier: RefreshProfileNotifier,
) : ViewModel() {
    val saving = MutableLiveData(false)
    val alertMessage = MutableLiveData("")
    /**
     * With no option matching the saved id, selected starts as "" and the picker shows no answer.
     */
    val selected = MutableLiveData(selection.options.find { it.id == selection.id }?.name ?: "")

    fun saveSelection() {
        // Skips a second save while one is running, so a double tap sends one request.
        if (saving.value == true) {
            return
        }
        // The first option with this name wins; if no option's name equals selected, the user is
        // asked to pick one and nothing is sent.
        val option = selection.options.find { it.name == selected.value }
        if (option == null) {
            alertMessage.value = "Please select an answer"
            return
        }
        saving.value = true
        // The request is sent on the IO scheduler; the result and doFinally run on the main
        // thread, so the LiveData fields are set there.
        api.updateSymptomatic(UpdateSymptomaticRequest(option.id))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { saving.value = false }
            .subscribe({ response: UpdateSymptomaticResponse ->
                val errorMessage = response.errorMessage
                // A reply can fail without an exception by carrying an errorMessage; that text is
                // shown and the profile is not refreshed.
                if (errorMessage != null) {
                    alertMessage.value = errorMessage
                } else {
                    // The profile reloads before the confirmation shows, so leaving the screen
                    // shows the new answer.
                    notifier.refreshProfile()
                    alertMessage.value = "Saved!"
                }
            }, { e: Throwable ->
                alertMessage.value = e.localizedMessage ?: "Unknown error"
            })
    }
}

/**
 * Lets SymptomaticViewModel take constructor arguments through viewModel(factory = ...).
 */
class MySymptomaticViewModelFactory(
    private val selection: SymptomaticSelection,
    private val api: APIServiceV4,
    private val notifier: RefreshProfileNotifier,
) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked: a SymptomaticViewModel is returned for any request, and the
     * unchecked cast fails only where the result is used as another type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SymptomaticViewModel(selection, api, notifier) as T
    }
}
