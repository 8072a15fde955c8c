package com.zalvotix.fmgf.views

import android.app.Activity
import android.content.Context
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

	fun onValueUpdated(newValue: String) {
		this.currentValue.value = newValue
	}

	fun share(context: Context) {
		if (this.saving.value == true) {
			return
		}
		// Whitespace-only input counts as empty and is never sent.
		val postContent = this.currentValue.value?.trim() ?: ""

		if (postContent.isNotEmpty()) {
			// Set only after the content check, so rejected empty input leaves saving false.
			this.saving.value = true
			val request = AddTextPostRequest(postContent)
			api.addTextPost(request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.doFinally {
					this.saving.value = false
				}
				.subscribe(
					{ response -> this.onAPIResponse(response, context) },
					{ error -> this.onAPIError(error.localizedMessage) }
				)
		} else {
			this.onAPIError("Please enter something to share")
		}
	}

	private fun onAPIError(errorMessage: String?) {
		this.alertMessage.value = errorMessage ?: "Unknown error"
	}

	private fun onAPIResponse(response: AddPostResponse, context: Context) {
		val message = response.message ?: ""
		// A postId means the post was created; otherwise the server message, if any, is shown and
		// the screen stays open.
		if (response.postId != null) {
			val activity = context as? Activity
			if (activity != null) {
				// No extras are returned; the caller only learns that posting succeeded.
				activity.setResult(Activity.RESULT_OK)
				activity.finish()
			}
		} else if (message.isNotEmpty()) {
			this.alertMessage.value = message
		}
	}
}
