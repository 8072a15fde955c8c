/*
 * Edits and saves the notes for one establishment within one list. The UI writes text into notes
 * through onNotesUpdated, and save sends that text with addListNotes, keeping saving true for the
 * length of the call. On success, result receives an Intent holding an updated BookmarkNotes. On
 * failure, alertMessage receives the error text.
 */
package com.zalvotix.fmgf.views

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
	val result: MutableLiveData<Intent?> = MutableLiveData(null)

	val notes: MutableLiveData<String> = MutableLiveData(bookmarkNotes.notes ?: "")

	fun onNotesUpdated(newValue: String) {
		this.notes.value = newValue
	}

	/**
	 * Clearing uses the normal save path with an empty string, so it gets the same guard, flags
	 * and result.
	 */
	fun deleteNotes() {
		this.onNotesUpdated("")
		this.save()
	}

	fun save() {
		// A save requested while another is in flight is ignored.
		if (this.saving.value == true) {
			return
		}
		this.saving.value = true
		// Read once, so the request and the returned BookmarkNotes carry the same text even if
		// notes changes during the call.
		val noteContent = this.notes.value
		val request = AddListNotesRequest(
			establishmentId = this.bookmarkNotes.establishmentId,
			notes = noteContent
		)
		// subscribeOn runs the request on the IO scheduler wherever it sits in the chain, and
		// observeOn delivers both callbacks and doFinally on the main thread, where setting
		// LiveData values is allowed.
		this.api.addListNotes(this.bookmarkNotes.listId, request)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.doFinally {
				this.saving.value = false
			}
			.subscribe(
				Action {
					// The screen showing now returns this and closes, also after a recreation.
					val data = Intent()
					data.putExtra("notes", BookmarkNotes(
						listId = this.bookmarkNotes.listId,
						establishmentId = this.bookmarkNotes.establishmentId,
						notes = noteContent
					))
					this.result.value = data
				},
				Consumer<Throwable> { e ->
					this.onAPIError(e.localizedMessage)
				}
			)
	}

	/**
	 * A Throwable without a localized message ends up as "Unknown error".
	 */
	private fun onAPIError(errorMessage: String?) {
		this.alertMessage.value = errorMessage ?: "Unknown error"
	}
}
