/*
 * Holds the new-collection form as LiveData that the screen reads and writes, and sends the form
 * to the API. save checks the trimmed name, raises saving, and calls addLocalBookmarksList with
 * the trimmed description, the share status in lower case and, for AddCollectionTypeNew, its
 * businessId. The screen learns the outcome through saved on success and through alertMessage for
 * a missing name, a server error message or a failed request.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.service.APIService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The new collection form: name, description and who can see it.
 */
class AddCollectionViewModel(private val type: AddCollectionType, private val api: APIService) : ViewModel() {

    /**
     * True from the start of a request until doFinally, which runs after either callback.
     */
    val saving: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * An empty string means there is no alert to show.
     */
    val alertMessage: MutableLiveData<String> = MutableLiveData("")
    val listName: MutableLiveData<String> = MutableLiveData("")
    val listDescription: MutableLiveData<String> = MutableLiveData("")
    val shareStatus: MutableLiveData<ShareStatus> = MutableLiveData(ShareStatus.PRIVATE)
    val saved: MutableLiveData<Boolean> = MutableLiveData(false)

    fun save() {
        // Ignores repeat taps while a save is in flight; doFinally clears the flag.
        if (saving.value == true) {
            return
        }

        // A null or all-space name trims to "" and is rejected before any request is made, e.g. "
        // " gives the alert.
        val name = (listName.value ?: "").trim()
        if (name.isEmpty()) {
            alertMessage.value = "Please enter a name"
            return
        }

        // Raised before the request, so a second tap before the reply returns early at the check
        // above.
        saving.value = true
        // The share status is sent by its enum name in lower case, e.g. PRIVATE is sent as
        // "private".
        api.addLocalBookmarksList(
            name,
            listDescription.value?.trim(),
            (shareStatus.value ?: ShareStatus.PRIVATE).name.lowercase(),
            (type as? AddCollectionTypeNew)?.businessId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { saving.value = false }
            .subscribe(
                { response ->
                    // A non-blank errorMessage means the collection was not created.
                    if (!response.errorMessage.isNullOrBlank()) {
                        alertMessage.value = response.errorMessage
                    } else {
                        // Set only when errorMessage is null or blank; a request failure instead
                        // puts its localized message, or "Unable to save", into alertMessage.
                        saved.value = true
                    }
                },
                { alertMessage.value = it.localizedMessage ?: "Unable to save" },
            )
    }
}
