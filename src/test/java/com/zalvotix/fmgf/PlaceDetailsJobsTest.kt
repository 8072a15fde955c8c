package com.zalvotix.fmgf

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.fmgf.fragments.BusinessDetailsFragment
import com.zalvotix.fmgf.fragments.MapBusinessFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Every text shown in a view tree. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/**
 * J22-J24 and J7: a place's details (opened from the app_link_business_id extra, as a push or a
 * link opens it), the actions in it, its map and the house ad in it.
 */
class PlaceDetailsJobsTest : AppHarness() {

    private lateinit var activity: MainActivity

    /** Opens the place as MainActivity's app-link extra does; its details load before this returns. */
    private fun openPlace(id: Long): BusinessDetailsFragment {
        activity = launch(MainActivity.newBusinessDetailsIntent(app, id)).get()
        val details = activity.top() as BusinessDetailsFragment
        waitUntil("details of $id") { details.list().adapter.count > 1 }
        return details
    }

    private fun BusinessDetailsFragment.list(): ListView = requireView().findViewById(R.id.business_details_list)

    private fun ListView.rowTexts(): List<String> = (0 until adapter.count).flatMap { adapter.getView(it, null, this).texts() }

    /** Taps the first row showing [text], as the list's click listener gets it. */
    private fun ListView.tapRow(text: String) {
        val i = (0 until adapter.count).first { adapter.getView(it, null, this).texts().any { t -> t.contains(text) } }
        performItemClick(adapter.getView(i, null, this), i, adapter.getItemId(i))
        idle()
    }

    private fun startedActivity(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun detailsShowThePlaceFromTheStoredData() { // J22
        signIn(1)
        val details = openPlace(1)
        val shown = details.list().rowTexts()
        assertTrue(shown.contains("Willow Street Bakery"))
        assertTrue(shown.any { it.contains("412 NW Willow St") })
        assertTrue(shown.any { it.contains("Come before 10am") })
        assertTrue(backend.requests.any { it == "GET /api/v3/businesses/1" })
    }

    @Test
    fun actionsInTheDetailsReachTheBackendAndTheSystem() { // J23
        signIn(2) // bob: reviewed place 2 (a chain location)
        val details = openPlace(2)
        val list = details.list()

        list.tapRow("Ignore Chain")
        assertTrue(backend.store.user(2)!!.ignoredChains.contains(100L))

        details.addTipTapped()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.alert_dialog_edit_text_comment)!!.setText("Ask for the GF menu")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(backend.store.tips.any { it.placeId == 2L && it.tip == "Ask for the GF menu" })

        val myReview = backend.store.reviews.first { it.placeId == 2L && it.userId == 2L }
        shadowOf(activity).clickMenuItem(R.id.business_details_delete_review)
        idle()
        assertFalse(backend.store.reviews.contains(myReview))
        assertEquals("Review has been deleted", ShadowToast.getTextOfLatestToast())

        list.tapRow("Directions")
        assertTrue(startedActivity().data.toString().startsWith("https://maps.google.com/maps?f=d&daddr=1120+NW+Glisan"))
        list.tapRow("555-0112")
        assertEquals(Intent.ACTION_DIAL, startedActivity().action)
        shadowOf(activity).clickMenuItem(R.id.business_details_share)
        val share = startedActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/share/places/2"))
        assertTrue(backend.store.log.any { it.startsWith("visit intent") && it.contains("place 2") })
        list.tapRow("Claim")
        assertTrue(startedActivity().data.toString().endsWith("/owners/claim/2"))
    }
}
