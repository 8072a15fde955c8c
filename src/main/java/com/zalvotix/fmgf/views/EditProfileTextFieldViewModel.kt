/*
 * Holds the edit state for one profile text field and saves it through the API. The screen pushes
 * keystrokes into currentValue via onValueUpdated and then calls save. Save trims the text, checks
 * it with the rule for its field type, and posts any problem to alertMessage instead of calling
 * the server. Otherwise it sets saving, sends the value to the type's endpoint on an IO thread,
 * and handles the reply on the main thread. There, a saved result stores a new email locally and
 * asks the notifier to refresh the profile.
 */
package com.zalvotix.fmgf.views

import android.content.Context
import android.webkit.URLUtil

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zalvotix.fmgf.api.data.v4.local.UpdateTextFieldRequest
import com.zalvotix.fmgf.api.data.v4.local.UpdateTextFieldResponse
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.persisted.UserContext

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditProfileTextFieldViewModel(
    val type: EditProfileTextFieldType,
    val value: String,
    private val api: APIServiceV4,
    private val notifier: RefreshProfileNotifier
): ViewModel() {
    val saving: MutableLiveData<Boolean> = MutableLiveData(false)
    val currentValue: MutableLiveData<String> = MutableLiveData(value)
    val alertMessage: MutableLiveData<String> = MutableLiveData("")

    val label: String = type.label
    val helpText: String = type.helpText ?: ""
    val saveButtonLabel: String = type.saveButtonLabel

    fun onValueUpdated(newValue: String) {
        currentValue.value = newValue
    }

    fun save(context: Context) {
        // A second tap while a request is in flight is ignored; saving stays true until doFinally
        // clears it.
        if (saving.value == true) {
            return
        }

        // Validation and the request both use the trimmed text, so "  ab " is checked as "ab"; a
        // null value becomes the empty string.
        val strippedValue = currentValue.value?.trim().orEmpty()
        val validationMessage = validate(strippedValue)
        if (!validationMessage.isNullOrBlank()) {
            alertMessage.value = validationMessage

            return
        }

        saving.value = true

        // The request runs on an IO thread while the callbacks and doFinally run on the main
        // thread, so the LiveData values can be set directly.
        val observable = api
            .updateUserProfileTextField(
                type.apiUrl,
                UpdateTextFieldRequest(strippedValue)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                saving.value = false
            }

        observable.subscribe(
            {
                onAPIResponse(it, strippedValue, context)
            },
            {
                onAPIError(it.localizedMessage)
            }
        )
    }

    private fun validate(value: String): String? {
        return when (type) {
            EditProfileTextFieldType.EMAIL -> validateEmail(value)
            EditProfileTextFieldType.NAME -> validateName(value)
            EditProfileTextFieldType.BIO -> validateBio(value)
            EditProfileTextFieldType.HANDLE -> validateHandle(value)
            EditProfileTextFieldType.WEBSITE -> validateWebsite(value)
        }
    }

    private fun validateEmail(value: String): String? {
        if (value.isEmpty()) {
            return "Email is required"
        }

        return null
    }

    private fun validateName(value: String): String? {
        // For example "ab" (2 characters) fails and "abc" passes.
        if (value.length > 30 || value.length < 3) {
            return "Must be between 3 and 30 characters"
        }

        return null
    }

    private fun validateBio(value: String): String? {
        if (value.length > 2000) {
            return "Must not be more than 2000 characters"
        }

        return null
    }

    private fun validateWebsite(value: String): String? {
        if (value.isEmpty()) {
            return null
        }

        // Example: "example.com" gets "Must start with 'http'", while a value starting with http
        // that URLUtil still rejects gets the generic message.
        if (!URLUtil.isValidUrl(value)) {
            return if (value.startsWith("http")) {
                "Must be a valid URL"
            } else {
                "Must start with 'http'"
            }
        }

        return null
    }

    private fun validateHandle(value: String): String? {
        if (value.isEmpty()) {
            return "Username is required"
        }

        // Whole-string match of 3 to 22 letters, digits or underscores, so "my_name1" passes and
        // "my-name" fails.
        val regex = Regex("^[A-Za-z0-9_]{3,22}\$")
        if (!value.matches(regex)) {
            return "Username is not valid"
        }

        return null
    }

    private fun onAPIError(errorMessage: String?) {
        alertMessage.value = errorMessage ?: "Unknown error"
    }

    private fun onAPIResponse(response: UpdateTextFieldResponse, value: String, context: Context) {
        val message = response.alertMessage
        val saved = response.saved
        if (saved) {
            if (type == EditProfileTextFieldType.EMAIL) {
                val userContext = UserContext(context)
                userContext.updateEmail(value)
            }

            notifier.refreshProfile()
        }

        // Any server message is shown whether or not the value was saved; a missing one clears the
        // alert.
        alertMessage.value = message ?: ""
    }
}
