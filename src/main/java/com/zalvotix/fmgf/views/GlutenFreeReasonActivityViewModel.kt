/*
 * Backs the gluten-free reason screen: on creation it loads the identity and reason options
 * together with the user's stored choice, then lets the view change the selection and save it.
 * render fills the option lists and routes the stored ids through identitySelected and
 * reasonSelected, the same methods the view calls, so the shown labels, the verb and the private
 * ids stay in step. save sends the two ids, refuses while a save is running or when no reason is
 * chosen, and reports its outcome through alertMessage and saved.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.local.GlutenFreeReasons
import com.zalvotix.fmgf.api.data.v4.local.UpdateGlutenFreeReasonRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateGlutenFreeReasonResponse
import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonIdentityOption
import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonOption
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GlutenFreeReasonActivityViewModel(private val api: APIServiceV4) : ViewModel() {
    val identityOptions: MutableLiveData<List<GlutenFreeReasonIdentityOption>> = MutableLiveData(emptyList())
    val reasonOptions: MutableLiveData<List<GlutenFreeReasonOption>> = MutableLiveData(emptyList())
    val selectedIdentity: MutableLiveData<String> = MutableLiveData("")
    val selectedReason: MutableLiveData<String> = MutableLiveData("")
    /**
     * Follows the selected identity; the default "have" matches the fallback identity used in
     * render.
     */
    val verb: MutableLiveData<String> = MutableLiveData("have")
    val loadingMessage: MutableLiveData<String> = MutableLiveData("Loading...")
    val saving: MutableLiveData<Boolean> = MutableLiveData(false)
    val alertMessage: MutableLiveData<String> = MutableLiveData("")
    val saved: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * These ids are what save sends; 0 means nothing is chosen.
     */
    private var selectedIdentityId = 0
    private var selectedReasonId = 0

    init {
        this.loadingMessage.value = "Loading..."
        this.fetch()
    }

    private fun fetch() {
        val task = this.api.fetchGlutenFreeReasons()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { this.loadingMessage.value = "" }

        task.subscribe({ reasons -> this.render(reasons) }, { e -> this.alertMessage.value = e.localizedMessage ?: "Error" })
    }

    private fun render(data: GlutenFreeReasons) {
        val identities = data.identities
        this.identityOptions.value = identities
        val reasons = mutableListOf<GlutenFreeReasonOption>()
        // A placeholder with id 0 and an empty label leads the list, so the picker can show no
        // reason; save rejects it because its id is below 1.
        reasons.add(GlutenFreeReasonOption(0, ""))
        reasons.addAll(data.reasons)
        this.reasonOptions.value = reasons
        val identity = identities.find { it.id == data.identityId }
        // If the stored identityId matches no option, the fallback is id 0 labelled "I" with the
        // verb "have".
        this.identitySelected(identity ?: GlutenFreeReasonIdentityOption(0, "I", "have"))
        // Searching the list that includes the placeholder means a stored reasonId of 0 selects
        // that placeholder.
        val reason = reasons.find { it.id == data.reasonId }
        this.reasonSelected(reason ?: GlutenFreeReasonOption(0, ""))
    }

    fun identitySelected(option: GlutenFreeReasonIdentityOption) {
        this.selectedIdentity.value = option.label
        this.verb.value = option.verb
        this.selectedIdentityId = option.id
    }

    fun reasonSelected(option: GlutenFreeReasonOption) {
        this.selectedReason.value = option.label
        this.selectedReasonId = option.id
    }

    fun save() {
        // Ignores repeated taps while a request is in flight; a null or false value lets the save
        // go ahead.
        if (this.saving.value == true) {
            return
        }
        // For example, with only the placeholder selected the id is 0, so an alert is shown and
        // nothing is sent.
        if (this.selectedReasonId < 1) {
            this.alertMessage.value = "Please select a reason"
            return
        }
        this.saving.value = true
        val updateRequest = UpdateGlutenFreeReasonRequest(this.selectedIdentityId, this.selectedReasonId)
        val task = this.api.updateProfileGlutenFreeReason(updateRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { this.saving.value = false }

        task.subscribe({ response -> this.onAPIResponse(response) }, { e -> this.onAPIError(e.localizedMessage) })
    }

    /**
     * A successful call can still carry an errorMessage; saved then stays false and the message is
     * shown.
     */
    private fun onAPIResponse(response: UpdateGlutenFreeReasonResponse) {
        val errorMsg = response.errorMessage

        if (errorMsg != null) {
            this.alertMessage.value = errorMsg
            return
        }
        // This is the only place saved changes, and this class never sets it back to false.
        this.saved.value = true
    }

    private fun onAPIError(errorMessage: String?) {
        // A throwable with no localized message is shown as "Unknown error".
        this.alertMessage.value = errorMessage ?: "Unknown error"
    }
}
