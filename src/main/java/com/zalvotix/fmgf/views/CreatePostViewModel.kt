/*
 * Posts a trimmed text entry through addTextPost. The UI writes text into currentValue, and share
 * validates it, keeps saving true during the call, and then either sets posted or puts a message
 * into alertMessage. Blank input never reaches the API and is reported through alertMessage
 * instead.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.discover.AddPostResponse
import com.zalvotix.fmgf.api.data.v4.discover.AddTextPostRequest
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreatePostViewModel(private val api: APIServiceV4) : ViewModel() {
	val saving: MutableLiveData<Boolean> = MutableLiveData(false)
	val alertMessage: MutableLiveData<String?> = MutableLiveData("")

	val currentValue: MutableLiveData<String> = MutableLiveData("")
	val posted: MutableLiveData<Boolean> = MutableLiveData(false)

	fun onValueUpdated(newValue: String) {
		this.currentValue.value = newValue
	}

	fun share() {
		if (this.saving.value == true) {
			return
		}
		// A null value or whitespace-only input becomes "", so for example "  hi " is sent as "hi"
		// and "   " is rejected.
		val postContent = this.currentValue.value?.trim() ?: ""

		if (postContent.isNotEmpty()) {
			this.saving.value = true
			val request = AddTextPostRequest(postContent)
			// The request runs on IO, and its callbacks and doFinally run on the main thread,
			// where LiveData can be set directly.
			api.addTextPost(request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.doFinally {
					this.saving.value = false
				}
				.subscribe(
					{ response -> this.onAPIResponse(response) },
					{ error -> this.onAPIError(error.localizedMessage) }
				)
		} else {
			// Validation failures use the same alert channel as API errors.
			this.onAPIError("Please enter something to share")
		}
	}

	private fun onAPIError(errorMessage: String?) {
		this.alertMessage.value = errorMessage ?: "Unknown error"
	}

	private fun onAPIResponse(response: AddPostResponse) {
		// A null message is treated like an empty one, so nothing is shown.
		val message = response.message ?: ""
		// A postId means the post was created, and the screen showing now closes; otherwise the
		// server message, if any, is shown and the screen stays open.
		if (response.postId != null) {
			this.posted.value = true
		} else if (message.isNotEmpty()) {
			this.alertMessage.value = message
		}
	}
}
