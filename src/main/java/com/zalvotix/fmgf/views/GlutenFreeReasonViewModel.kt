/*
 * Holds the gluten-free reason screen's chosen identity and reason, each as a LiveData label for
 * the UI plus a private id, and sends those ids to the API on save. The constructor seeds both
 * choices from the saved selection, then selectIdentity and selectReason keep each label, its verb
 * and its id in step. save runs the request off the main thread, guarded by saving. It reports
 * either the server's error or "Saved!" through alertMessage, and asks the notifier to refresh the
 * profile only on success.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvotix.fmgf.api.data.v4.local.UpdateGlutenFreeReasonRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateGlutenFreeReasonResponse
import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonIdentityOption
import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonOption
import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonSelection
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The profile's gluten-free reason: who ("I", "My child", ...) and why. It starts from the
 * profile's saved choice and refreshes the profile after a save.
 */
class GlutenFreeReasonViewModel(
    val selection: GlutenFreeReasonSelection,
    private val api: APIServiceV4,
    private val notifier: RefreshProfileNotifier,
) : ViewModel() {
    /**
     * True from the start of a request until doFinally resets it, whether the call succeeded or
     * failed.
     */
    val saving = MutableLiveData(false)
    val alertMessage = MutableLiveData("")
    /**
     * Follows the chosen identity, so the fallback identity "I" gives "have".
     */
    val verb = MutableLiveData("have")
    val selectedIdentity = MutableLiveData("")
    val selectedReason = MutableLiveData("")

    /**
     * An id of 0 means nothing is chosen yet.
     */
    private var selectedIdentityId = 0
    /**
     * save refuses to send while this is below 1.
     */
    private var selectedReasonId = 0

    init {
        // An unknown saved identity falls back to "I"/"have"; an unknown reason leaves it blank.
        selectIdentity(
            selection.identities.find { it.id == selection.identityId }
                ?: GlutenFreeReasonIdentityOption(0, "I", "have")
        )
        selectReason(selection.reasons.find { it.id == selection.reasonId } ?: GlutenFreeReasonOption(0, ""))
    }

    /**
     * Label, verb and id are set together, so the text on screen and the id sent by save always
     * match.
     */
    fun selectIdentity(identity: GlutenFreeReasonIdentityOption) {
        selectedIdentity.value = identity.label
        verb.value = identity.verb
        selectedIdentityId = identity.id
    }

    fun selectReason(reason: GlutenFreeReasonOption) {
        selectedReason.value = reason.label
        selectedReasonId = reason.id
    }

    fun save() {
        if (saving.value == true) {
            return
        }
        // Checked after the saving guard: an unknown saved reason leaves the id at 0, so save
        // shows "Please select a reason" and makes no call. The identity id is not checked and may
        // be sent as 0.
        if (selectedReasonId < 1) {
            alertMessage.value = "Please select a reason"
            return
        }
        // Set before the call, so a second tap during the request returns at the first check.
        saving.value = true
        api.updateProfileGlutenFreeReason(UpdateGlutenFreeReasonRequest(selectedIdentityId, selectedReasonId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { saving.value = false }
            .subscribe({ response: UpdateGlutenFreeReasonResponse ->
                onAPIResponse(response)
            }, { e: Throwable ->
                alertMessage.value = e.localizedMessage ?: "Unknown error"
            })
    }

    /**
     * A response carrying errorMessage is shown as is, and the profile is neither refreshed nor
     * reported saved.
     */
    private fun onAPIResponse(response: UpdateGlutenFreeReasonResponse) {
        val errorMessage = response.errorMessage
        if (errorMessage != null) {
            alertMessage.value = errorMessage
            return
        }
        notifier.refreshProfile()
        alertMessage.value = "Saved!"
    }
}

/**
 * Ignores modelClass and always builds a GlutenFreeReasonViewModel from its three arguments, so
 * the cast holds only when that class is asked for.
 */
class MyGlutenFreeReasonViewModelFactory(
    private val selection: GlutenFreeReasonSelection,
    private val api: APIServiceV4,
    private val notifier: RefreshProfileNotifier,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return GlutenFreeReasonViewModel(selection, api, notifier) as T
    }
}
