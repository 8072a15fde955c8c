/*
 * Runs the review and add-a-place flows end to end under Robolectric, across MainActivity,
 * AddBusinessActivity, AddLocalReviewComposeActivity and ShareActivity. Robolectric only records
 * the activities a screen starts. startedFrom therefore pulls the next started intent, checks its
 * target and builds that activity, and results go back through receiveResult in the order the
 * system would use. Compose screens are driven through the empty compose rule and view screens
 * through findViewById and the row helpers. Each outcome is checked on screen and also in the fake
 * backend's store, log or request list. openPlace assigns main, which later result and
 * started-intent checks read.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.persisted.AppUsageContext
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.fragments.AbstractAddBusinessCurrentLocationFragment
import com.zalvotix.fmgf.fragments.AddBusinessNameStepFragment
import com.zalvotix.fmgf.fragments.BusinessDetailsFragment
import com.zalvotix.fmgf.fragments.MoreFragment
import com.zalvotix.fmgf.views.AddLocalReviewComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J33, J36, J37: reviewing a place and adding a missing one, from MainActivity. The fused location
 * client gets no fix under Robolectric, so where a step waits for one the test hands the step the
 * fix the client would deliver (useLocation).
 */
class ReviewJobsTest : AppHarness() {

    /**
     * An empty compose rule attaches to whichever Compose activity is running, because the tests
     * build their Compose screens themselves with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Assigned by openPlace or by the tests that launch MainActivity directly. It must be set
     * before any receiveResult or started-intent check on it.
     */
    private lateinit var main: MainActivity

    /**
     * Gathers the text of every TextView under a view, depth first in child order. Buttons count
     * because they are TextViews, and views that are neither TextView nor ViewGroup add nothing.
     */
    private fun View.allTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
        else -> emptyList()
    }

    /**
     * Launches MainActivity straight onto a place. It then waits until the details list has more
     * than one row, which the tests take as the point where the place's data has loaded.
     */
    private fun openPlace(id: Long): BusinessDetailsFragment {
        main = launch(MainActivity.newBusinessDetailsIntent(app, id)).get()
        val details = main.top() as BusinessDetailsFragment
        waitUntil("details of $id") { details.list().adapter.count > 1 }
        return details
    }

    private fun BusinessDetailsFragment.list(): ListView = requireView().findViewById(R.id.business_details_list)

    /**
     * Builds a fresh view for each adapter position instead of reading attached children, so rows
     * outside the visible area are included too.
     */
    private fun BusinessDetailsFragment.texts(): List<String> =
        list().let { l -> (0 until l.adapter.count).flatMap { l.adapter.getView(it, null, l).allTexts() } }

    /** Starts the activity [from] just started, as the system would, and returns its intent too. */
    private inline fun <reified A : Activity> startedFrom(from: Activity): Pair<Intent, A> {
        val intent = shadowOf(from).nextStartedActivity
        // Fails at once if the screen started some other activity, instead of building the wrong
        // class from its intent.
        assertEquals(A::class.java.name, intent.component?.className)
        return intent to Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /**
     * Earlier steps stay in the fragment manager, so the current step is the last visible fragment
     * in the content container.
     */
    private fun AddBusinessActivity.step(): Fragment =
        supportFragmentManager.fragments.last { it.isVisible && it.id == R.id.add_business_activity_content }

    /**
     * Only attached children are searched, so a row outside the visible area is never found. The
     * helper waits for a match, clicks the first one and then idles.
     */
    private fun Fragment.tapRow(text: String) {
        val list = requireView().findViewById<RecyclerView>(R.id.myRecyclerView)
        waitUntil("row $text") { (0 until list.childCount).any { text in list.getChildAt(it).allTexts() } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in it.allTexts() }.performClick()
        idle()
    }

    /**
     * A fused-provider fix with 10 m accuracy, stamped with the current time.
     */
    private fun fix(lat: Double, lng: Double) = Location("fused").apply {
        latitude = lat; longitude = lng; accuracy = 10f; time = System.currentTimeMillis()
    }

    /** Comment page, then the details page, then Save; returns the screen's result. */
    private fun writeAndSave(review: AddLocalReviewComposeActivity, comment: String, overall: Int? = null): Intent {
        // A star is tapped only when a rating is passed. With none given, the rating is left as
        // loaded.
        overall?.let { compose.onNodeWithContentDescription("Overall $it").performClick() }
        // onNode expects exactly one match, so the comment box must be the only node on the first
        // page with a set-text action.
        compose.onNode(hasSetTextAction()).performTextReplacement(comment)
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("Save").performClick()
        compose.waitForIdle()
        assertEquals(Activity.RESULT_OK, shadowOf(review).resultCode)
        return shadowOf(review).resultIntent
    }

    /** The add steps of Hazel Grain Kitchen, a restaurant with a dedicated fryer, up to its review. */
    private fun addHazelGrainKitchen(add: AddBusinessActivity): Pair<Intent, AddLocalReviewComposeActivity> {
        // The name step waits for a location, and useLocation hands it the fix directly.
        val name = add.step() as AddBusinessNameStepFragment
        name.useLocation(fix(45.5231, -122.6765))
        add.findViewById<EditText>(R.id.add_business_name_step_input).setText("Hazel Grain Kitchen")
        add.findViewById<Button>(R.id.add_business_name_step_next_button).performClick()
        idle()
        add.findViewById<Button>(R.id.add_business_address_step_specify_address_button).performClick()
        // Specify Address starts a place search for a result. The reply is built by hand with the
        // extras the step reads and fed back through receiveResult.
        val search = shadowOf(add).nextStartedActivity
        val place = Intent().putExtra("places_place_name", "Hazel Grain Kitchen")
            .putExtra("places_place_address", "700 NW 23rd Ave, Portland, OR 97210")
            .putExtra("places_place_lat", 45.5280).putExtra("places_place_lng", -122.6985)
        shadowOf(add).receiveResult(search, Activity.RESULT_OK, place)
        idle()
        // The type and feature rows are tapped on whichever step is shown at that moment, so
        // step() is read again before each tap.
        add.step().tapRow("Restaurant")
        add.findViewById<Button>(R.id.add_business_establishment_type_step_next_button).performClick()
        idle()
        add.step().tapRow("Dedicated fryer")
        add.findViewById<Button>(R.id.add_business_gluten_free_features_step_next_button).performClick()
        idle()
        // The last step starts the review screen for the new place. Its intent is returned too, so
        // callers can send the review result back to the add activity.
        return startedFrom<AddLocalReviewComposeActivity>(add)
    }

    @Test
    fun editMyReviewFromThePlace() { // J33
        signIn(1) // alice reviewed place 2 (4 stars)
        val details = openPlace(2)
        // Place 2 already has the user's review, so tapping the rating opens the review screen
        // filled with it.
        details.myRatingTapped()
        val intent = shadowOf(main).nextStartedActivity
        // The controller is kept so rotateWhileSaving can recreate the screen while Save runs. It
        // returns the activity that is in place afterwards.
        val screen = Robolectric.buildActivity(AddLocalReviewComposeActivity::class.java, intent).setup()
        compose.onNodeWithText("Crust & Co. Pizza - Pearl").assertExists()
        compose.onNodeWithContentDescription("Overall 2").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Cross contact this time, I got sick.")
        compose.onNodeWithText("Next").performClick()
        val review = rotateWhileSaving(screen) { compose.onNodeWithText("Save").performClick() }
        compose.waitForIdle()
        assertEquals(Activity.RESULT_OK, shadowOf(review).resultCode)
        val result = shadowOf(review).resultIntent
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result)
        idle()
        val thanks = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(thanks.isShowing)
        // Review 4 is the edited one, and it must now hold the new 2-star rating and comment.
        val saved = backend.store.review(4)!!
        assertEquals(2, saved.overallRating)
        assertEquals("Cross contact this time, I got sick.", saved.comment)
        // The answers loaded with the form go back with it.
        assertEquals(true, saved.safetyFeatures["2"])
        assertEquals(true, saved.menuItems["1"])
        // Reopening the place fetches its details again, so the new comment appears only if the
        // backend stored it.
        assertTrue(openPlace(2).texts().any { it.contains("Cross contact this time, I got sick.") })
    }

    @Test
    fun newReviewReportsClosedAndAGoodRatingAsksForAStoreReview() { // J33 rules
        signIn(1) // alice has not reviewed place 3
        // Usage is raised to three before the flow, and the store-review prompt is expected after
        // the 5-star review.
        repeat(3) { AppUsageContext(app).incrementNumUses() }
        openPlace(3).myRatingTapped()
        val (intent, review) = startedFrom<AddLocalReviewComposeActivity>(main)
        compose.onNode(hasSetTextAction()).performTextReplacement("Sadly it looks closed now, the windows are dark.")
        // Report as Closed is sent at once, before Save, and it appears in the store log as its
        // own entry.
        compose.onNodeWithText("Report as Closed").performScrollTo().performClick()
        assertTrue(backend.store.log.any { it.startsWith("reported closed: place 3 by 1") })
        val result = writeAndSave(review, "Great crust, separate prep area, no reaction.", overall = 5)
        assertEquals(5, backend.store.reviews.single { it.placeId == 3L && it.userId == 1L }.overallRating)
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        // The thank-you dialog's neutral button leads to a second dialog, whose positive button
        // must start an intent for this app's store page.
        val storePrompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(storePrompt.isShowing)
        storePrompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // All started intents are drained, because others may come before the store link.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.any { "details?id=com.zalvotix.fmgf" in it.dataString.orEmpty() })
        // The next read counts the new review.
        assertTrue(openPlace(3).texts().any { backend.store.ratingsLabel(2) in it })
    }

    @Test
    @Config(qualifiers = "en") // a device language with no country: prices fall back to "$"
    fun reviewValidationRules() { // J33: what the form refuses and what the server refuses
        signIn(1)
        // An existing place's review has no length rule: a short comment goes on to the details page.
        openPlace(3).myRatingTapped()
        startedFrom<AddLocalReviewComposeActivity>(main)
        compose.onNode(hasSetTextAction()).performTextReplacement("Fine.")
        compose.onNodeWithText("Next").performClick()
        // Reaching the Save page shows that the short comment was accepted.
        compose.onNodeWithText("Save").assertExists()
        // The server's refusal is shown in the screen, and nothing is stored.
        backend.store.places.removeIf { it.id == 3L }
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("This place no longer exists.").assertExists()
        assertFalse(backend.store.reviews.any { it.placeId == 3L && it.userId == 1L })
    }

    @Test
    fun addAMissingPlaceAndReviewIt() { // J36 (new place) and J33 for it
        signIn(1)
        // Launched with the add-review intent, MainActivity starts the add flow only once
        // idle(700) has advanced the clock.
        main = launch(MainActivity.newAddLocalReviewIntent(app)).get()
        idle(700)
        val (addIntent, add) = startedFrom<AddBusinessActivity>(main)
        val (reviewIntent, review) = addHazelGrainKitchen(add)
        compose.onNodeWithText("Hazel Grain Kitchen").assertExists()
        // A new place's review needs at least 20 characters.
        compose.onNode(hasSetTextAction()).performTextReplacement("Good fries.")
        compose.onNodeWithText("Next").performClick()
        // "Good fries." has 11 characters, fewer than 20, so Next shows the length message and
        // stays on the page; OK dismisses it.
        compose.onNodeWithText("Please write a review of at least 20 characters").assertExists()
        compose.onNodeWithText("OK").performClick()
        // This comment has 47 characters, so it passes the 20-character rule for a new place.
        val result = writeAndSave(review, "Dedicated fryer, the fries were safe and crisp.", overall = 4)
        // The review result goes back to the add activity. That activity then finishes with
        // ADD_BUSINESS_EXISTS and the new place's id.
        shadowOf(add).receiveResult(reviewIntent, Activity.RESULT_OK, result)
        assertTrue(add.isFinishing)
        assertEquals(ADD_BUSINESS_EXISTS, shadowOf(add).resultCode)
        val added = backend.store.places.single { it.name == "Hazel Grain Kitchen" }
        // The default of -1 makes a missing id extra fail the comparison.
        assertEquals(added.id, shadowOf(add).resultIntent.getLongExtra(ADD_BUSINESS_BUSINESS_ID, -1))
        assertEquals(listOf("Restaurant"), added.categories)
        // MainActivity opens the new place and asks for the review again (now the user's own).
        shadowOf(main).receiveResult(addIntent, ADD_BUSINESS_EXISTS, shadowOf(add).resultIntent)
        idle(1600)
        val details = main.top() as BusinessDetailsFragment
        waitUntil("new place shown") { details.texts().contains("Hazel Grain Kitchen") }
        assertEquals(AddLocalReviewComposeActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // The new place is found near its location.
        val nearby = APIServiceV4.create(app).fetchNearbySuggestionCandidates(45.5281, -122.6984).blockingFirst()
        assertEquals(added.id, nearby.results.first().existingId)
    }

    @Test
    fun nearbyListedPlaceOpensItsDetails() { // J36 (existing place), from the Contribute tab
        signIn(1)
        main = launch().get()
        // Setting selectedItemId switches to the Contribute tab as a tap on it would.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_contribute
        idle()
        compose.onNodeWithText("Add Place").performClick()
        idle(700)
        val (addIntent, add) = startedFrom<AddBusinessActivity>(main)
        val name = add.step() as AddBusinessNameStepFragment
        // Handing over the fix sends the nearby-candidates request that fills the name step's
        // list.
        name.useLocation(fix(45.5231, -122.6765))
        assertTrue(backend.requests.any { it.endsWith("/local/suggestions/candidates/nearby") })
        name.tapRow("Little Fern Noodle Bar") // not listed yet: straight on to the type step
        assertTrue(add.step() !is AddBusinessNameStepFragment)
        // Going back from the type step returns to the name step, so a listed place can be tried
        // next.
        add.onBackPressedDispatcher.onBackPressed()
        idle()
        (add.step() as AddBusinessNameStepFragment).tapRow("Willow Street Bakery")
        // Picking a place that is already listed ends the add flow at once with
        // ADD_BUSINESS_EXISTS. MainActivity answers that by opening the place.
        assertEquals(ADD_BUSINESS_EXISTS, shadowOf(add).resultCode)
        shadowOf(main).receiveResult(addIntent, ADD_BUSINESS_EXISTS, shadowOf(add).resultIntent)
        idle(1600)
        val details = main.top() as BusinessDetailsFragment
        waitUntil("place 1 shown") { details.texts().contains("Willow Street Bakery") }
    }

    @Test
    fun signedOutUsersAreAskedToSignIn() { // J33/J36 signed-out branch
        // While signed out, the add-review intent shows a toast and the More tab instead of
        // starting the add flow.
        main = launch(MainActivity.newAddLocalReviewIntent(app)).get()
        idle(700)
        assertEquals("Please sign in", ShadowToast.getTextOfLatestToast())
        assertTrue(main.top() is MoreFragment)
        assertFalse(generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == AddBusinessActivity::class.java.name })
        val details = openPlace(2)
        details.myRatingTapped()
        // Tapping the rating while signed out starts NotSignedInActivity, and the user stays
        // signed out.
        assertEquals(NotSignedInActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertFalse(UserContext(app).isSignedIn())
        // A website shared while signed out also leads to the sign-in prompt when its host is
        // tapped.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://hazelgrain.example.com")
        val shared = Robolectric.buildActivity(ShareActivity::class.java, share).setup().get()
        compose.onNodeWithText("hazelgrain.example.com").performClick()
        assertEquals(NotSignedInActivity::class.java.name, shadowOf(shared).nextStartedActivity.component?.className)
    }

    @Test
    fun websiteCandidatesOfASharedWebsite() { // J37: a website shared into the app
        signIn(1)
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://willowstreetbakery.example.com/menu")
        // ShareActivity lists place candidates for the shared site's host. Picking a listed place
        // finishes it with the full shared URL under the website extra.
        val host = Robolectric.buildActivity(ShareActivity::class.java, share).setup().get()
        compose.onNodeWithText("willowstreetbakery.example.com").assertExists()
        compose.onNodeWithText("Willow Street Bakery").performClick()
        assertTrue(host.isFinishing)
        assertEquals("https://willowstreetbakery.example.com/menu", shadowOf(host).resultIntent.getStringExtra("website"))

        // the website of a place not listed yet: it is added with that website
        share.putExtra(Intent.EXTRA_TEXT, "https://hazelgrain.example.com")
        // The same intent is reused with the new text.
        val shared = Robolectric.buildActivity(ShareActivity::class.java, share).setup().get()
        compose.onNodeWithText("hazelgrain.example.com").performClick()
        // The add flow is started from the share screen and runs the same steps as from
        // MainActivity.
        val (_, review) = addHazelGrainKitchen(startedFrom<AddBusinessActivity>(shared).second)
        writeAndSave(review, "Dedicated fryer, the fries were safe and crisp.", overall = 4)
        // The place added from a share must keep the shared website.
        assertEquals("https://hazelgrain.example.com", backend.store.places.single { it.name == "Hazel Grain Kitchen" }.website)
    }
}
