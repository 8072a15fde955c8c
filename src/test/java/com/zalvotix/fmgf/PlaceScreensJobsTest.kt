/*
 * Drives the screens reached from a place's details page under Robolectric, and checks what they
 * show and what they leave in the fake backend's store. Each test opens a place with the base
 * class's openPlace, taps a row of its details list, and checks which fragment is now on top. It
 * then reads that fragment's rows, recycler items or Compose nodes. Robolectric records activities
 * that a screen starts but does not run them, so the test either checks the started intent or
 * builds the activity from it to carry on. A back press followed by idle returns to the details
 * fragment, which is held in a local so its list can be tapped again.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.fmgf.fragments.BusinessChainReviewsFragment
import com.zalvotix.fmgf.fragments.BusinessCollectionsFragment
import com.zalvotix.fmgf.fragments.BusinessDetailsMenuFragment
import com.zalvotix.fmgf.fragments.BusinessDetailsMoreFragment
import com.zalvotix.fmgf.fragments.BusinessDetailsSafetyFragment
import com.zalvotix.fmgf.fragments.BusinessPhotosFragment
import com.zalvotix.fmgf.fragments.BusinessReviewsFragment
import com.zalvotix.fmgf.fragments.CollectionDetailsFragment
import com.zalvotix.fmgf.fragments.EditListingFragment
import com.zalvotix.fmgf.fragments.LocalBusinessTipDetailsFragment
import com.zalvotix.fmgf.fragments.LocalBusinessTipsFragment
import com.zalvotix.fmgf.fragments.ReviewDetailsFragment
import com.zalvotix.fmgf.fragments.ShareClaimLocalListingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream

/** J25-J28 and J30-J32: the screens opened from a place's details. */
class PlaceScreensJobsTest : PlaceHarness() {

    /**
     * Looks up the recycler of whichever fragment is on top at the moment of the call. It has to
     * be called again after every navigation, because a reference kept across a push or a back
     * press belongs to the earlier screen's view.
     */
    private fun topRecycler(): RecyclerView = activity.top()!!.requireView().findViewById(R.id.myRecyclerView)

    /**
     * The same lookup for a ListView, taking the id as a parameter because each detail screen uses
     * its own list id.
     */
    private fun topList(id: Int): ListView = activity.top()!!.requireView().findViewById(id)

    @Test
    fun reviewsChainReviewsAndOneReviewWithItsLikes() { // J25
        signIn(4) // dave, who has liked nothing yet
        openPlace(1).list().tapRow("All Reviews")
        assertTrue(activity.top() is BusinessReviewsFragment)
        topRecycler().tapItem("The croissants are unreal")
        assertTrue(activity.top() is ReviewDetailsFragment)
        val review = topList(R.id.review_details_list)
        // The likers section appears only after a load, so the test waits for its header before it
        // reads the count. The count starts at 2 here, so one new like must turn the label into "3
        // likes".
        waitUntil("likers shown") { review.rowTexts().contains("LIKED BY") }
        assertTrue(review.rowTexts().containsAll(listOf("2 likes", "Bob Lindqvist")))
        review.tapRow("Tap to like")
        // The store is checked as well as the label, so the like must reach the backend under user
        // 4 and not only change the screen.
        assertTrue(backend.store.review(1)!!.likers.contains(4L))
        assertTrue(review.rowTexts().contains("3 likes"))
        // the only like of a review taken back: nobody is listed as liking it
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // This review has no likes yet. It checks the singular "1 like" label, and then checks
        // that the LIKED BY header is gone once the count drops back to zero.
        topRecycler().tapItem("Great cinnamon rolls")
        val once = topList(R.id.review_details_list)
        once.tapRow("Tap to like")
        assertTrue(once.rowTexts().containsAll(listOf("1 like", "LIKED BY")))
        once.tapRow("Tap to unlike")
        assertTrue(once.rowTexts().contains("0 likes") && "LIKED BY" !in once.rowTexts())

        // Place 2's Chain Reviews list is matched by substring, because an item's text view can
        // hold more than the review sentence.
        openPlace(2).list().tapRow("Chain Reviews")
        assertTrue(activity.top() is BusinessChainReviewsFragment)
        assertTrue(topRecycler().shownItems().any { it.texts().any { t -> t.contains("Same great crust as the Pearl location") } })
    }

    @Test
    fun photosAreViewedAndAdded() { // J26
        signIn(1)
        val details = openPlace(1)
        details.list().tapRow("All Photos")
        assertTrue(activity.top() is BusinessPhotosFragment)
        // Tapping the first photo starts BusinessPhotoActivity, and the test builds that activity
        // from the started intent so it can read the caption.
        topRecycler().shownItems().first().performClick()
        val photo = Robolectric.buildActivity(BusinessPhotoActivity::class.java, startedActivity()).setup().get()
        assertEquals("Sourdough loaf", photo.findViewById<TextView>(R.id.business_photo_text).text.toString())
        // a photo's link opens it by id, fetched first
        val main = shadowOf(launch(MainActivity.newPhotoDetailsIntent(app, 4)).get())
        // The link launch can start more than one activity, so the queue of started intents is
        // drained until the photo screen's intent comes up. first throws if none does.
        val linked = generateSequence { main.nextStartedActivity }.first { it.component?.className == BusinessPhotoActivity::class.java.name }
        val byId = Robolectric.buildActivity(BusinessPhotoActivity::class.java, linked).setup().get()
        assertEquals("Gluten-free margherita", byId.findViewById<TextView>(R.id.business_photo_text).text.toString())

        // The Add Photo row holds its own button, so the row view is fetched and that button is
        // clicked, not the row itself.
        details.list().row("Add Photo").findViewById<Button>(R.id.btnAddPhoto).performClick()
        val adding = Robolectric.buildActivity(AddLocalPhotosActivity::class.java, startedActivity()).setup().get()
        adding.findViewById<Button>(R.id.add_local_photos_choose_photo_button).performClick()
        val pick = shadowOf(adding).nextStartedActivityForResult
        // The started intent is a chooser, and the wrapped intent under EXTRA_INTENT must be the
        // content-picking request.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val picked = Uri.parse("content://com.example.gallery/images/42")
        // The screen reads the picked image through the content resolver, so the URI needs a
        // registered stream before the result is delivered.
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        shadowOf(adding).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The photo count is taken before upload, so drop plus single isolates exactly one new
        // photo; zero or two new photos fail the test.
        val before = backend.store.photos.size
        adding.findViewById<Button>(R.id.add_local_photos_button).performClick()
        idle()
        val added = backend.store.photos.drop(before).single()
        // The new photo must belong to place 1 and to signed-in user 1.
        assertEquals(1L, added.placeId)
        assertEquals(1L, added.userId)
        assertEquals("Thanks for the photos!", ShadowToast.getTextOfLatestToast())
        assertTrue(adding.isFinishing)
    }

    @Test
    fun moreInfoTipsAndSafety() { // J27
        val details = openPlace(1)
        details.list().tapRow("More Info")
        assertTrue(activity.top() is BusinessDetailsMoreFragment)
        val more = topList(R.id.business_details_more_list)
        assertTrue(more.rowTexts().containsAll(listOf("Hours", "Gluten-free pastries", "Bakery, Cafe")))
        // Tapping the Phone row must start an intent whose data is a tel URI holding the place's
        // number.
        more.tapRow("Phone")
        assertEquals("tel:5035550141", startedActivity().data.toString())

        // One back press leaves More Info and returns to the details list.
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        details.list().tapRow("All Tips")
        assertTrue(activity.top() is LocalBusinessTipsFragment)
        topRecycler().tapItem("Come before 10am")
        assertTrue(activity.top() is LocalBusinessTipDetailsFragment)
        assertTrue(topList(R.id.local_business_tip_details_list).rowTexts().contains("Come before 10am, the croissants sell out."))

        // Two back presses are needed: the first leaves the tip details and the second leaves the
        // tips list.
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        details.list().tapRow("safety rating")
        assertTrue(activity.top() is BusinessDetailsSafetyFragment)
        // The safety text arrives after a load, so the test waits for it instead of asserting at
        // once.
        waitForText("Staff knowledgeable about celiac disease")
    }

    @Test
    fun menuShowsItemsAndOpensItsLink() { // J28
        // The menu row is found by the text of a menu item shown on the details page.
        openPlace(1).list().tapRow("Cinnamon rolls")
        assertTrue(activity.top() is BusinessDetailsMenuFragment)
        waitForText("Gluten-free pastries")
        // The menu screen is Compose, so its link is reached through the compose rule and scrolled
        // into view before the click.
        compose.onNodeWithText("willowstreetbakery.example.com/menu").performScrollTo().performClick()
        idle()
        // The link is shown without a scheme, but it must open as an https URI.
        assertEquals("https://willowstreetbakery.example.com/menu", startedActivity().data.toString())
    }

    @Test
    fun claimLinkIsSharedAsQrCodeAndText() { // J30
        // The share control sits inside the claim row, so it is clicked directly by its own id.
        openPlace(2).list().row("Claim this listing").findViewById<android.view.View>(R.id.business_details_claim_row_share).performClick()
        idle()
        assertTrue(activity.top() is ShareClaimLocalListingFragment)
        waitForText("Either have the owner scan this QR code")
        compose.onNodeWithContentDescription("QR Code").assertExists()
        compose.onNodeWithText("Share Claim Link").performScrollTo().performClick()
        // The share goes through a chooser, and the text of the wrapped intent must end with the
        // claim path for place 2.
        val shared = startedActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/owners/claim/2"))
    }

    @Test
    fun suggestedEditIsSentToTheBackend() { // J31
        signIn(1)
        openPlace(1)
        // Suggest Edit is an options menu item of the activity, so it is clicked through the
        // activity's shadow.
        shadowOf(activity).clickMenuItem(R.id.business_details_suggest_edit)
        idle()
        assertTrue(activity.top() is EditListingFragment)
        topList(R.id.edit_listing_list).tapRow("Name")
        // Each property is edited in its own activity started for a result. The test runs that
        // activity, then hands its result back to the main activity as the system would.
        val asked = shadowOf(activity).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(EditListingPropertyActivity::class.java, asked.intent).setup().get()
        assertEquals("Willow Street Bakery", editor.findViewById<EditText>(R.id.edit_listing_property_text).text.toString())
        editor.findViewById<EditText>(R.id.edit_listing_property_text).setText("Willow St. Bakery")
        editor.findViewById<Button>(R.id.edit_listing_property_update_button).performClick()
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        idle()
        // The edit is sent only when the edit screen's action is clicked. The store log must then
        // record place 1 edited by user 1 with the new name.
        shadowOf(activity).clickMenuItem(R.id.action_edit_listing)
        idle()
        assertTrue(backend.store.log.any { it.startsWith("edit of place 1 by 1") && it.contains("Willow St. Bakery") })
        assertEquals("Thanks for your edit. We will process it as soon as we can!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun collectionsHoldingThePlace() { // J32
        openPlace(1).list().tapRow("public collection")
        assertTrue(activity.top() is BusinessCollectionsFragment)
        waitForText("Portland gluten-free essentials")
        // Tapping a collection title in the Compose list must push the collection details
        // fragment.
        compose.onNodeWithText("Safe bakeries").performClick()
        idle()
        assertTrue(activity.top() is CollectionDetailsFragment)
    }
}
