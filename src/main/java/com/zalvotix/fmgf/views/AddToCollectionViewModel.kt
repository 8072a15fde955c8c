/*
 * Loads the collections a business can be saved to, holds the user's edits, and sends them back in
 * one request. Each action updates LiveData that the Compose screen observes: loadingMessage and
 * errorMessage choose the view, options holds the rows, saving guards the save, alertMessage
 * drives a dialog and saved tells the screen to finish. The fetch starts in init and runs again
 * after a collection is added. Calls run on the io scheduler and deliver on the main thread, where
 * the values are set.
 */
package com.zalvotix.fmgf.views

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.PremiumPaywallActivity
import com.zalvotix.fmgf.api.data.LocalBookmarkDetails
import com.zalvotix.fmgf.api.data.LocalBookmarkUpdate
import com.zalvotix.fmgf.api.data.LocalBookmarkUpdateRequest
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.context.persisted.PremiumContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddToCollectionViewModel(private val businessId: Long, private val api: APIService): ViewModel() {

    val loadingMessage: MutableLiveData<String> = MutableLiveData("Loading...")
    val errorMessage: MutableLiveData<String> = MutableLiveData("")
    val saving: MutableLiveData<Boolean> = MutableLiveData(false)
    val alertMessage: MutableLiveData<String> = MutableLiveData("")
    val options: MutableLiveData<List<BookmarkOption>> = MutableLiveData(listOf())
    val saved: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        fetch()
    }

    private fun fetch() {
        loadingMessage.value = "Loading..."
        // Results are observed on the main thread because LiveData's setValue must run there.
        // doFinally clears the loading text after either outcome.
        api.fetchLocalBookmarkDetails(businessId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
            }
            .subscribe(
                { render(it) },
                { errorMessage.value = it.localizedMessage ?: "Error" },
            )
    }

    private fun render(response: LocalBookmarkDetails) {
        // A non-blank error in a successful response hides the list, because the screen checks
        // errorMessage first.
        errorMessage.value = response.errorMessage ?: ""
        // Null lists give an empty list, a null subtitle becomes "" and a null selected becomes
        // unselected.
        options.value = response.lists?.map {
            BookmarkOption(it.listId, it.listName, it.listSubtitle ?: "", it.notes, it.selected ?: false)
        } ?: listOf()
    }

    fun save() {

        // A second tap during a request returns here, because saving is reset only in doFinally.
        if (saving.value == true) {
            return
        }

        saving.value = true
        // Sends every option, selected or not, with its current notes. A null options value sends
        // an empty list.
        api.saveLocalBookmarks(LocalBookmarkUpdateRequest(businessId,
            options.value?.map { LocalBookmarkUpdate(listId = it.listId, selected = it.enabled, notes = it.notes) } ?: listOf()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
                saving.value = false
            }
            .subscribe(
                { response ->
                    if (response.errorMessage.isNullOrBlank()) {
                        saved.value = true
                    } else {
                        alertMessage.value = response.errorMessage
                    }
                },
                { alertMessage.value = it.localizedMessage ?: "Unable to save" },
            )
    }

    fun optionUpdated(option: BookmarkOption, checked: Boolean) {
        val newOptions = options.value?.toMutableList()
        // The new row is built from the passed option, not the stored one. If no row has that
        // listId, the list is reassigned unchanged, which still notifies observers.
        val index = newOptions?.indexOfFirst { it.listId == option.listId }
        if (index != null && index >= 0) {
            newOptions[index] = BookmarkOption(
                option.listId,
                option.name,
                option.subtitle,
                option.notes,
                checked
            )
        }
        options.value = newOptions
    }

    fun onCollectionAdded() {
        fetch()
    }

    fun addCollection(context: Context) {
        // Premium users get the new-collection form with 234536, the code the activity answers
        // with a refetch. Everyone else sees the paywall, whose result is not awaited.
        val hasPremium = PremiumContext(context).premiumSubscriptionStatus().isPremium
        if (hasPremium) {
            (context as? Activity)?.let {
                it.startActivityForResult(
                    AddCollectionComposeActivity.newIntent(context, AddCollectionTypeNew(businessId)),
                    234536
                )
            }
        } else {
            context.startActivity(PremiumPaywallActivity.newIntent("local_bookmarks_add_list", null, context))
        }
    }

    fun onNotesTapped(context: Context, option: BookmarkOption) {
        (context as? Activity)?.let { act ->
            act.startActivityForResult(
                BookmarkNotesComposeActivity.newIntent(
                    context,
                    BookmarkNotes(
                        listId = option.listId,
                        establishmentId = businessId,
                        notes = option.notes
                    )
                ),
                56644
            )
        }
    }

    fun onNotesUpdated(bookmarkNotes: BookmarkNotes) {
        val newOptions = options.value?.toMutableList()
        val index = newOptions?.indexOfFirst { option -> option.listId == bookmarkNotes.listId }
        if (index != null && index >= 0) {
            val current = newOptions[index]
            // Saving a note also selects its list, so the note is included when save runs.
            newOptions[index] = BookmarkOption(
                current.listId,
                current.name,
                current.subtitle,
                bookmarkNotes.notes,
                true
            )
        }
        options.value = newOptions
    }
}
