/*
 * Holds a collection screen's state as LiveData and runs its actions through two APIs. The legacy
 * APIService handles the collection, its places and its pins, and APIServiceV4 handles following.
 * Construction loads everything with a three-way zip. refresh repeats that load after a follow, an
 * unfollow or a pin edit, and the follow state is read after each load, but only for collections
 * the user cannot edit. Sharing an own collection takes two steps: shareTapped raises
 * confirmShare, and share does the work. Calls run on the IO scheduler, and their LiveData updates
 * and toasts happen on the main thread.
 */
package com.zalvotix.fmgf.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.api.data.AddLocalBookmarksListPlaceOfInterestRequest
import com.zalvotix.fmgf.api.data.LocalBookmark
import com.zalvotix.fmgf.api.data.LocalBookmarksListDetails
import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.views.AddCustomPinComposeActivity
import com.zalvotix.fmgf.views.AddLocalBookmarksListPOITypeNew
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

/**
 * One collection: its details, places and custom pins, and what can be done with it (follow,
 * share, delete, map, pins).
 */
class CollectionDetailsViewModel(
    private val listId: Long,
    private val api: APIServiceV4,
    private val apiLegacy: APIService,
) : ViewModel() {

    /**
     * Starts empty; fetch sets it when the first load begins, and refresh leaves it alone.
     */
    val loadingMessage = MutableLiveData("")
    val errorMessage = MutableLiveData("")
    val list = MutableLiveData<LocalBookmarksListDetails?>(null)
    val items = MutableLiveData<List<LocalBookmark>>(emptyList())
    val placesOfInterest = MutableLiveData<List<LocalBookmarksListPlaceOfInterest>>(emptyList())

    /**
     * null for the user's own (editable) collections, which can't be followed.
     */
    val following = MutableLiveData<Boolean?>(null)
    /**
     * Set to false while follow, unfollow or share runs, and set back by doFinally, so the screen
     * can block a second request.
     */
    val actionButtonsEnabled = MutableLiveData(true)
    val confirmShare = MutableLiveData(false)
    /**
     * Cleared by delete when its request ends, whether it worked or not.
     */
    val confirmDelete = MutableLiveData(false)
    /**
     * Guards delete against a second call while one is still running.
     */
    val deleting = MutableLiveData(false)

    init {
        // An exception thrown while the requests are set up is swallowed, so the view model is
        // still built.
        try {
            fetch()
        } catch (_: Exception) {
        }
    }

    private fun fetch() {
        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        callAPI()
    }

    /**
     * Reloads without the loading message, so the screen stays as it is until the new values
     * arrive.
     */
    fun refresh() {
        callAPI()
    }

    /**
     * Used by both fetch and refresh. zip waits for all three answers, and a failure in any of
     * them goes to errorMessage while the earlier values stay shown.
     */
    private fun callAPI() {
        // The details, the places and the custom pins come from three calls, shown together.
        Observable.zip(
            apiLegacy.fetchLocalBookmarksListDetails(listId),
            apiLegacy.fetchLocalBookmarks(listId),
            apiLegacy.fetchLocalBookmarksListPlacesOfInterest(listId),
            Function3 { details: LocalBookmarksListDetails, bookmarks: List<LocalBookmark>, pins: List<LocalBookmarksListPlaceOfInterest> ->
                Triple(details, bookmarks, pins)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe({ result ->
                val (details, bookmarks, pins) = result
                items.value = bookmarks
                placesOfInterest.value = pins
                list.value = details
                // Only collections the user can't edit have a follow state; for their own,
                // following becomes null and no request is made.
                if (details.editable == true) {
                    following.value = null
                } else {
                    fetchFollowing()
                }
            }, { errorMessage.value = it.localizedMessage ?: "Error" })
    }

    /**
     * Someone else's collection is followed when it is among the user's followed collections.
     * When that can't be read (signed out), it shows as not followed.
     */
    private fun fetchFollowing() {
        api.fetchListsFollowing()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                following.value = response.lists.any { it.id == listId }
            }, {
                following.value = false
            })
    }

    fun follow(context: Context) {
        // A signed-out user gets this toast, and no request is sent.
        if (!UserContext(context).isSignedIn()) {
            Toast.makeText(context, "Please sign in to follow collections", Toast.LENGTH_LONG).show()
            return
        }

        // Switched off before the call, and doFinally switches it back on after success or
        // failure.
        actionButtonsEnabled.value = false
        api.followLocalList(listId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { actionButtonsEnabled.value = true }
            .subscribe({
                following.value = true
                // The follower count comes from the server.
                refresh()
            }, {
                Toast.makeText(context, it.localizedMessage ?: "Error", Toast.LENGTH_LONG).show()
            })
    }

    fun unfollow(context: Context) {
        // Same flow as follow, without the sign-in check: buttons off, request, then set the flag
        // and refresh on success.
        actionButtonsEnabled.value = false
        api.unfollowLocalList(listId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { actionButtonsEnabled.value = true }
            .subscribe({
                following.value = false
                refresh()
            }, {
                Toast.makeText(context, it.localizedMessage ?: "Error", Toast.LENGTH_LONG).show()
            })
    }

    /**
     * Places are added from their own page ("Save"), so this sends the user to find one.
     */
    fun addPlace(context: Context) {
        // Only a MainActivity context switches tabs; from any other context, the toast is all that
        // happens.
        Toast.makeText(context, "Find a place, then tap Save to add it to this collection", Toast.LENGTH_LONG).show()
        (context as? MainActivity)?.switchToLocalTab()
    }

    fun mapTapped(context: Context, fragment: AbstractFragment) {
        // Does nothing until the details have loaded; the current places and pins go along as they
        // are, or empty when null.
        val details = list.value ?: return
        fragment.switchFragment(
            MapCollectionFragment.newInstance(
                details.name,
                items.value ?: emptyList(),
                placesOfInterest.value ?: emptyList()
            )
        )
    }

    /**
     * The owner confirms first, because anyone with the link can then see the collection.
     */
    fun shareTapped(context: Context) {
        // Only collections the user can edit ask first; all others are shared at once.
        if (list.value?.editable == true) {
            confirmShare.value = true
        } else {
            share(context)
        }
    }

    /**
     * Own collections are made public first, so the link works for others.
     */
    fun share(context: Context) {
        // Cleared first, so the confirmation closes on every path below.
        confirmShare.value = false
        val details = list.value ?: return
        if (details.editable == true) {
            actionButtonsEnabled.value = false
            // The details are read again for the link the now public collection has.
            apiLegacy.shareLocalBookmarksList(listId)
                .andThen(apiLegacy.fetchLocalBookmarksListDetails(listId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { actionButtonsEnabled.value = true }
                .subscribe({ sharedDetails ->
                    list.value = sharedDetails
                    // list is updated first, so the screen has the new details before the share
                    // sheet opens.
                    sendShareUrl(context, sharedDetails)
                }, {
                    Toast.makeText(context, it.localizedMessage ?: "Error", Toast.LENGTH_LONG).show()
                })
        } else {
            // Someone else's collection is shared with the link already in its details.
            sendShareUrl(context, details)
        }
    }

    private fun sendShareUrl(context: Context, details: LocalBookmarksListDetails) {
        val shareUrl = details.shareUrl
        // A null or blank link ends here with a toast and no share sheet.
        if (shareUrl.isNullOrBlank()) {
            Toast.makeText(context, "This collection can't be shared", Toast.LENGTH_LONG).show()
            return
        }
        // ACTION_SEND with text/plain lets any app that accepts text take the link, with the
        // collection name as the subject.
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, details.name)
            putExtra(Intent.EXTRA_TEXT, shareUrl)
            type = "text/plain"
        }
        context.startActivity(Intent.createChooser(sendIntent, null))
    }

    /**
     * Deletes the collection after the owner confirmed, then leaves the screen.
     */
    fun delete(context: Context, fragment: AbstractFragment) {
        // A second call while the request runs is ignored, and doFinally resets the flag.
        if (deleting.value == true) {
            return
        }
        deleting.value = true
        apiLegacy.deleteLocalBookmarksList(listId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { deleting.value = false }
            .subscribe({
                confirmDelete.value = false
                Toast.makeText(context, "Collection deleted", Toast.LENGTH_LONG).show()
                // The screen is left only after the server has confirmed the delete.
                fragment.popFragment()
            }, {
                confirmDelete.value = false
                Toast.makeText(context, it.localizedMessage ?: "Error", Toast.LENGTH_LONG).show()
            })
    }

    fun addCustomPin(context: Context, fragment: AbstractFragment) {
        val intent = Intent(context, AddCustomPinComposeActivity::class.java)
        // The pin type sent under the "type" extra carries this collection's id.
        intent.putExtra("type", AddLocalBookmarksListPOITypeNew(listId))
        // 23526 (ADD_CUSTOM_PIN_REQUEST) is matched in CollectionDetailsFragment.onActivityResult,
        // which reloads the pins.
        fragment.startActivityForResult(intent, 23526)
    }

    /**
     * Re-sends the pin with its id, label, address and coordinates unchanged and a new colour,
     * then reloads on success. toArgb puts alpha in the top byte, and the 0xFFFFFF mask drops it,
     * so a half-transparent red still gives "#FF0000".
     */
    fun updateBookmarkPlaceOfInterest(
        context: Context,
        fragment: AbstractFragment,
        interest: LocalBookmarksListPlaceOfInterest,
        color: Color
    ) {
        // "#RRGGBB", e.g. Color.Red gives "#FF0000".
        val colorHex = String.format("#%06X", color.toArgb() and 0xFFFFFF)
        val request = AddLocalBookmarksListPlaceOfInterestRequest(
            interest.id,
            interest.label,
            interest.address,
            interest.lat,
            interest.lng,
            colorHex
        )
        apiLegacy.addLocalBookmarksListPlaceOfInterest(listId, request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // A reply can arrive without an error and still carry an error message; then the
                // message is shown and nothing is reloaded.
                if (!it.errorMessage.isNullOrBlank()) {
                    Toast.makeText(context, it.errorMessage, Toast.LENGTH_LONG).show()
                } else {
                    refresh()
                }
            }, {
                Toast.makeText(context, it.localizedMessage ?: "Error", Toast.LENGTH_LONG).show()
            })
    }

    /**
     * On success the pin is taken out of the local list instead of reloading, so the other values
     * stay as they are.
     */
    fun deleteBookmarkPlaceOfInterest(context: Context, interest: LocalBookmarksListPlaceOfInterest) {
        apiLegacy.deleteLocalBookmarksListPlaceOfInterest(listId, interest.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Keeps every pin whose id differs; a null list stays null.
                placesOfInterest.value = placesOfInterest.value?.filter { it.id != interest.id }
            }, {
                Toast.makeText(context, it.localizedMessage ?: "Error", Toast.LENGTH_LONG).show()
            })
    }

    /**
     * Asks before deleting the pin.
     */
    fun deleteCustomPin(context: Context, fragment: AbstractFragment, pin: LocalBookmarksListPlaceOfInterest) {
        AlertDialog.Builder(context)
            .setMessage("Delete ${pin.label}?")
            .setPositiveButton("Delete") { _, _ -> deleteBookmarkPlaceOfInterest(context, pin) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    fun getDirectionsToCustomPin(context: Context, pin: LocalBookmarksListPlaceOfInterest) {
        try {
            // The destination is the pin's coordinates, given as latitude,longitude.
            val intentUri = Uri.parse("https://maps.google.com/maps?f=d&daddr=${pin.lat},${pin.lng}")
            context.startActivity(Intent(Intent.ACTION_VIEW, intentUri))
        } catch (e: Exception) {
            Toast.makeText(context, "Unable to get directions because of unknown error", Toast.LENGTH_LONG).show()
        }
    }
}
