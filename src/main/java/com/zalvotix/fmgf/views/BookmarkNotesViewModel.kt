package com.zalvotix.fmgf.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.api.data.v4.local.lists.AddListNotesRequest
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BookmarkNotesViewModel(private val bookmarkNotes: BookmarkNotes, private val api: APIServiceV4) : ViewModel() {
	val saving: MutableLiveData<Boolean> = MutableLiveData(false)
	val alertMessage: MutableLiveData<String?> = MutableLiveData("")

	val notes: MutableLiveData<String> = MutableLiveData(bookmarkNotes.notes ?: "")

	fun onNotesUpdated(newValue: String) {
		this.notes.value = newValue
	}

	fun deleteNotes(context: Context) {
		// Deleting means saving an empty string, so success also closes the screen.
		this.onNotesUpdated("")
		this.save(context)
	}

	fun save(context: Context) {
		// Ignores repeat taps while a request is in flight; doFinally clears the flag on both
		// success and error.
		if (this.saving.value == true) {
			return
		}
		this.saving.value = true
		// Captured before the request so the result sent back matches what was saved, even if the
		// notes change meanwhile.
		val noteContent = this.notes.value
		val request = AddListNotesRequest(
			establishmentId = this.bookmarkNotes.establishmentId,
			notes = noteContent
		)
		this.api.addListNotes(this.bookmarkNotes.listId, request)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.doFinally {
				this.saving.value = false
			}
			.subscribe(
				Action {
					// Only an Activity context can return a result and close; with any other context,
					// success has no visible effect.
					val activity = context as? Activity
					if (activity != null) {
						val data = Intent()
						data.putExtra("notes", BookmarkNotes(
							listId = this.bookmarkNotes.listId,
							establishmentId = this.bookmarkNotes.establishmentId,
							notes = noteContent
						))
						activity.setResult(Activity.RESULT_OK, data)
						activity.finish()
					}
				},
				Consumer<Throwable> { e ->
					this.onAPIError(e.localizedMessage)
				}
			)
	}

	private fun onAPIError(errorMessage: String?) {
		this.alertMessage.value = errorMessage ?: "Unknown error"
	}
}
