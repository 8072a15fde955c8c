/*
 * Base helpers and tests for a single place's details screen, opened by id through MainActivity's
 * business-details intent. `openPlace` launches the activity, stores it in the shared `activity`
 * field and waits until the details list has loaded. It then drains any started intents, so
 * `startedActivity` later returns only intents caused by the test's own taps and menu clicks. Row
 * helpers read and tap the details ListView by text, and Compose text is polled through the rule.
 * The tests cover the stored data, the actions that reach the backend or the system, the map
 * arguments, the house ad, owner answers and refused requests.
 */
package com.zalvotix.fmgf

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.fragments.BusinessDetailsFragment
import com.zalvotix.fmgf.fragments.BusinessDetailsOwnerAnswersFragment
import com.zalvotix.fmgf.fragments.MapBusinessFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the tests of a place stand on: the place opened as MainActivity's app-link extra opens it. */
abstract class PlaceHarness : AppHarness() {
    /**
     * This is set by `openPlace`, or directly by a test. `startedActivity` reads it, so it must be
     * set before that is called.
     */
    protected lateinit var activity: MainActivity

    /** Every text shown in a view tree. */
    protected fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Finds what the Compose screens show. */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A substring match is used, so only part of the text is needed. It waits until at least one
     * node matches.
     */
    protected fun waitForText(text: String) = waitUntil("'$text' shown") {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Opens the place from the `app_link_business_id` extra; its details are loaded on return. */
    protected fun openPlace(id: Long): BusinessDetailsFragment {
        // The intent carries only the place id. The details themselves come from the backend.
        activity = launch(MainActivity.newBusinessDetailsIntent(app, id)).get()
        val details = activity.top() as BusinessDetailsFragment
        // More than one row means the loaded details have been added, not just the screen's first
        // row.
        waitUntil("details of $id") { details.list().adapter.count > 1 }
        // The Local tab under the details has asked for the location permission: not this job's.
        while (shadowOf(activity).nextStartedActivity != null) continue
        return details
    }

    protected fun BusinessDetailsFragment.list(): ListView = requireView().findViewById(R.id.business_details_list)

    protected fun ListView.rowTexts(): List<String> = (0 until adapter.count).flatMap { adapter.getView(it, null, this).texts() }

    /**
     * This matches by substring and picks the first row. It throws NoSuchElementException if no
     * row contains the text.
     */
    private fun ListView.rowIndex(text: String): Int =
        (0 until adapter.count).first { adapter.getView(it, null, this).texts().any { t -> t.contains(text) } }

    /** The first row showing [text]. */
    protected fun ListView.row(text: String): View = adapter.getView(rowIndex(text), null, this)

    /** Taps the first row showing [text], as the list's click listener gets it. */
    protected fun ListView.tapRow(text: String) {
        val i = rowIndex(text)
        // Unlike the finding-places helper, this passes the adapter's own item id, which is what
        // the click listener receives.
        performItemClick(adapter.getView(i, null, this), i, adapter.getItemId(i))
        idle()
    }

    /** The rows a recycler view shows, laid out as on a phone screen. */
    protected fun RecyclerView.shownItems(): List<View> {
        // A RecyclerView creates children only when measured and laid out. The fixed 1080 by 4000
        // size decides how many rows exist. Rows below that height are not returned.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    protected fun RecyclerView.tapItem(text: String) {
        // This throws if no laid-out row contains the text.
        shownItems().first { v -> v.texts().any { it.contains(text) } }.performClick()
        idle()
    }

    /**
     * The declared non-null return makes this throw when nothing was started, so a missing start
     * fails the test here.
     */
    protected fun startedActivity(): Intent = shadowOf(activity).nextStartedActivity
}

/** J7, J22-J24 and J29: a place's details, the actions in it, its map, its house ad, owner answers. */
class PlaceDetailsJobsTest : PlaceHarness() {

    @Test
    fun detailsShowThePlaceFromTheStoredData() { // J22
        signIn(1)
        // The details of place 1 come from the stored data.
        val shown = openPlace(1).list().rowTexts()
        assertTrue(shown.contains("Willow Street Bakery"))
        assertTrue(shown.any { it.contains("412 NW Willow St") })
        assertTrue(shown.any { it.contains("Come before 10am") })
        // The details request must use the exact path with the place id.
        assertTrue(backend.requests.contains("GET /api/v3/businesses/1"))
    }

    @Test
    fun actionsInTheDetailsReachTheBackendAndTheSystem() { // J23
        signIn(2) // bob has reviewed this chain location
        val details = openPlace(2)
        val list = details.list()

        list.tapRow("Ignore Chain")
        // Chain id 100 must now be in the signed-in user's ignored chains.
        assertTrue(backend.store.user(2)!!.ignoredChains.contains(100L))

        // The header button of the Latest Tips section opens the dialog for writing a tip.
        list.row("Latest Tips").findViewById<View>(R.id.common_section_header_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.alert_dialog_edit_text_comment)!!.setText("Ask for the GF menu")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(backend.store.tips.any { it.placeId == 2L && it.userId == 2L && it.tip == "Ask for the GF menu" })

        // The review is captured before deleting, so its absence can be checked afterwards.
        val myReview = backend.store.reviews.first { it.placeId == 2L && it.userId == 2L }
        shadowOf(activity).clickMenuItem(R.id.business_details_delete_review)
        idle()
        assertFalse(backend.store.reviews.contains(myReview))
        assertEquals("Review has been deleted", ShadowToast.getTextOfLatestToast())

        val calendar = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
        // A resolver is registered for the calendar insert intent so it has an activity to go to.
        shadowOf(app.packageManager).addResolveInfoForIntent(calendar, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.calendar"; name = "EditEvent" }
        })
        shadowOf(activity).clickMenuItem(R.id.business_details_add_as_calendar_event)
        val event = startedActivity()
        assertEquals("Crust & Co. Pizza - Pearl", event.getStringExtra(CalendarContract.Events.TITLE))

        shadowOf(activity).clickMenuItem(R.id.business_details_share)
        // Share starts a chooser, and the real share intent is carried in its EXTRA_INTENT.
        val share = startedActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/share/places/2"))
        list.tapRow("Call")
        assertEquals("tel:(503) 555-0112", startedActivity().data.toString())
        list.tapRow("Directions")
        assertTrue(startedActivity().data.toString().startsWith("https://maps.google.com/maps?f=d&daddr=1120+NW+Glisan"))
        // Each of the share, call and directions actions must have logged its own visit for this
        // place and user.
        assertTrue(backend.store.log.containsAll(listOf("share", "call", "directions").map { "visit intent $it for place 2 by 2" }))
        list.tapRow("Claim this listing")
        assertTrue(startedActivity().data.toString().endsWith("/owners/claim/2"))

        // a place with the server's directions message asks first
        openPlace(14).list().tapRow("Directions")
        val ask = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("This place is inside the airport: Concourse C, after security.", shadowOf(ask).message.toString())
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(startedActivity().data.toString().contains("daddr=7000+NE+Airport+Way"))
    }

    @Test
    fun mapShowsThePlaceAsAMarker() { // J24
        val details = openPlace(1)
        details.list().tapRow("Map")
        val map = activity.top() as MapBusinessFragment
        // Maps draw nothing here; the marker is made from the business the screen was given.
        val business = map.requireArguments().getSerializable("business") as Business
        assertEquals("Willow Street Bakery", business.name)
        assertEquals(45.5231, business.address!!.lat, 1e-6)
        assertEquals(-122.6765, business.address!!.lng, 1e-6)
        assertEquals("Willow Street Bakery", activity.supportActionBar?.title)
    }

    @Test
    fun houseAdInTheDetailsCountsItsImpressionAndClick() { // J7
        // The first launch is what loads the ads. The wait below holds until some are cached to
        // show.
        launch()
        waitUntil("ads cached") { MyApplication.ads!!.getAdsToBeShown().isNotEmpty() }
        val list = openPlace(1).list()
        // The ad row is found by its text among freshly built rows.
        val adRow = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
            .first { it.texts().contains("Go Premium") }
        // The headline colour must be the one parsed from this colour string.
        assertEquals(Color.parseColor("#3b2a1a"), adRow.findViewById<TextView>(R.id.row_ad_headline).currentTextColor)
        waitUntil("impression sent") { backend.requests.any { it.endsWith("/impressions") } }
        adRow.performClick()
        idle()
        // Tapping the house ad starts a screen tagged with source_id "house_ad".
        assertEquals("house_ad", startedActivity().getStringExtra("source_id"))
        waitUntil("click sent") { backend.requests.any { it.endsWith("/clicks") } }
    }

    @Test
    fun claimedMessageIsPremiumOwnerAnswers() { // J23 "claimed", J29
        signIn(1)
        // Without premium, tapping the owner-answers row leads to the paywall.
        openPlace(1).list().tapRow("The owner has answered")
        val paywall = startedActivity()
        assertEquals(PremiumPaywallActivity::class.java.name, paywall.component?.className)
        assertEquals("local_owner_answers_a_001", paywall.getStringExtra("source_id"))

        backend.setPremium(1)
        // Premium is only picked up after this launch fetches it. The wait holds until it is
        // saved.
        launch() // the app's own refresh of the subscription status
        waitUntil("premium saved") { PremiumContext(app).premiumSubscriptionStatus().isPremium }
        openPlace(1).list().tapRow("The owner has answered")
        assertTrue(activity.top() is BusinessDetailsOwnerAnswersFragment)
        waitForText("Every batch is certified")
        // Owner answers are fetched from their own endpoint for the place.
        assertTrue(backend.requests.contains("GET /api/v4/local/establishments/1/owner-answers"))
    }

    /**
     * This writes the given text into the tip dialog and confirms it, then idles so any request
     * can finish.
     */
    private fun addTip(details: BusinessDetailsFragment, tip: String) {
        details.list().row("Latest Tips").findViewById<View>(R.id.common_section_header_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.alert_dialog_edit_text_comment)!!.setText(tip)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun tipsAndPlacesTheServerRefuses() { // J22/J23 error paths
        val signedOut = openPlace(1)
        // A signed-out user trying to add a tip is sent to NotSignedInActivity.
        signedOut.list().row("Latest Tips").findViewById<View>(R.id.common_section_header_button).performClick()
        assertEquals(NotSignedInActivity::class.java.name, startedActivity().component?.className)

        signIn(1)
        val details = openPlace(1)
        // An empty tip must not send any request.
        addTip(details, "") // an empty tip is not sent
        assertFalse(backend.requests.any { it == "POST /api/v3/businesses/1/tips" })
        // A blank tip is sent. The server's 400 refusal is shown as a row, and no blank tip is
        // stored.
        addTip(details, "   ") // blank is sent, and the server's refusal is shown
        assertTrue(backend.requests.contains("POST /api/v3/businesses/1/tips"))
        assertTrue(details.list().rowTexts().any { it.startsWith("HTTP 400") })
        assertFalse(backend.store.tips.any { it.placeId == 1L && it.tip.isBlank() })

        // Id 999 is not a known place. The 404 answer must be shown as a row of the details list.
        activity = launch(MainActivity.newBusinessDetailsIntent(app, 999)).get()
        val missing = activity.top() as BusinessDetailsFragment
        assertTrue(missing.list().rowTexts().any { it.startsWith("HTTP 404") })
    }
}
