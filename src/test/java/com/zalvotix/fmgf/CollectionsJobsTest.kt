/*
 * Drives MainActivity through the collection jobs against the replacement backend's seeded store,
 * and checks both what the screens show and what the store and request log end up holding. Each
 * test signs in a seed user, then launches MainActivity plainly, with an intent from
 * MainActivity's builders, or with an app link. From there it steps into child activities the way
 * the system would: started builds whatever activity was last started from its recorded intent,
 * and returnResult hands the child's result back to its parent. Saves run through
 * rotateWhileSaving, so each answer has to reach the recreated screen. Compose screens are found
 * through the rule's node queries, and view screens through Robolectric shadows.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ListView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.semantics.SemanticsActions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.zalvotix.fmgf.fragments.BusinessDetailsFragment
import com.zalvotix.fmgf.fragments.CollectionDetailsFragment
import com.zalvotix.fmgf.fragments.ExploreCollectionsFragment
import com.zalvotix.fmgf.fragments.FollowedCollectionsFragment
import com.zalvotix.fmgf.fragments.MapCollectionFragment
import com.zalvotix.fmgf.fragments.UserCollectionsFragment
import com.zalvotix.fmgf.fragments.UserFragment
import com.zalvotix.fmgf.views.AddCollectionComposeActivity
import com.zalvotix.fmgf.views.AddCustomPinComposeActivity
import com.zalvotix.fmgf.views.AddToCollectionActivity
import com.zalvotix.fmgf.views.BookmarkNotesComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.onLast
import stubs.backend.ListRec

/** J39-J47: collections, from MainActivity (the Collections tab, a place's save button, the collection link and extra). */
class CollectionsJobsTest : AppHarness() {

    /**
     * Created empty because the tests build every activity themselves with Robolectric; the rule
     * only finds and drives the Compose nodes of those activities.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Setting selectedItemId swaps MainActivity's content as a tap would. idle runs the fragment
     * transaction on the main looper, and waitForIdle lets Compose settle, so callers can query
     * nodes straight after.
     */
    private fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = id
        idle()
        compose.waitForIdle()
    }

    /** Builds the activity that [from] started last, as the system would. */
    private fun <A : Activity> started(from: Activity, type: Class<A>): Pair<Intent, ActivityController<A>> {
        // Takes the recorded start off the shadow, so each start can be consumed once. The class
        // check fails if something else was started in the meantime.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        // setup runs create, start, resume and visible, as the system would. The intent is
        // returned with the controller so returnResult can pass it back as the matching request.
        val controller = Robolectric.buildActivity(type, intent).setup()
        compose.waitForIdle()
        return intent to controller
    }

    /** Hands [child]'s result back to [parent] and closes [child]. */
    private fun returnResult(parent: Activity, request: Intent, child: ActivityController<out Activity>) {
        compose.waitForIdle()
        val shadow = shadowOf(child.get())
        // The child must already have finished itself, for example from its save path; a child
        // that is still open means the flow never closed it.
        assertTrue("finished", child.get().isFinishing)
        child.pause().stop().destroy()
        // receiveResult calls the parent's onActivityResult with the child's code and data,
        // matched to the intent that started the child.
        shadowOf(parent).receiveResult(request, shadow.resultCode, shadow.resultIntent)
        // Runs whatever the parent's result handling posted to the main looper, such as reloading
        // a list, before the test reads the screen.
        idle()
        compose.waitForIdle()
    }

    /** Hidden screens keep their nodes: the newest screen's node comes last. */
    private fun newest(text: String) = compose.onAllNodesWithText(text).onLast()

    /**
     * The top edge, in root pixels, of the single node with exactly this text; onNodeWithText
     * fails on zero or on several matches. A smaller value means higher on screen, so comparing
     * two tops gives their order.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun clickRow(list: ListView, text: String) {
        // Returns -1 when no row contains the text, so the assertion stops the test before a click
        // on a wrong index.
        val index = shadowOf(list).findIndexOfItemContainingText(text)
        assertTrue("row $text", index >= 0)
        shadowOf(list).performItemClick(index)
        idle()
        compose.waitForIdle()
    }

    private fun scrollTo(text: String) {
        // Expects exactly one scrollable node. Lazy lists compose only the rows in view, so rows
        // further down must be scrolled to before onNodeWithText can see them.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
    }

    private fun addListsUntilFull(userId: Long) {
        val store = backend.store
        // Adds lists until the user owns five, the free limit the app's messages name; a user who
        // already owns five or more gets nothing added.
        while (store.lists.count { it.ownerId == userId } < 5) {
            // Name and order come from the store's current size, so each extra list is distinct.
            // For example, with 7 lists in the store the next one is "Extra 7" with order 17.
            store.lists += ListRec(id = store.newId(), ownerId = userId, name = "Extra ${store.lists.size}", order = 10 + store.lists.size, createdAt = store.now())
        }
    }

    @Test
    fun myCollectionsAreListedAndReordered() { // J39
        signIn(1)
        val activity = launch().get()
        activity.tab(R.id.navigation_collections)
        // The seed order puts this collection above the other one on the Collections tab.
        assertTrue(top("Safe bakeries") < top("Date night"))

        // clickMenuItem fires the options item as if it were tapped in the action bar.
        shadowOf(activity).clickMenuItem(R.id.action_reorder_collections_alphabetically)
        compose.waitForIdle()

        // The reorder must reach the server, not only the screen.
        assertTrue(backend.requests.any { it == "POST /api/v3/bookmarks/lists/reorder" })
        // After the alphabetical reorder the two rows swap places.
        assertTrue(top("Date night") < top("Safe bakeries"))
    }

    @Test
    fun newCollectionIsCreatedAndListed() { // J40
        signIn(1)
        val activity = launch().get()
        activity.tab(R.id.navigation_collections)
        shadowOf(activity).clickMenuItem(R.id.action_new_collection)
        val (request, form) = started(activity, AddCollectionComposeActivity::class.java)

        // The first editable field is the name.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Coffee stops")
        rotateWhileSaving(form) { compose.onNodeWithText("Save").performClick() }

        // A collection made from this form is stored private for its owner.
        assertTrue(backend.store.lists.any { it.ownerId == 1L && it.name == "Coffee stops" && !it.isPublic })
        returnResult(activity, request, form)
        compose.onNodeWithText("Coffee stops").assertExists()
    }

    @Test
    fun placeIsSavedToACollection() { // J41
        signIn(1)
        // The business-details intent opens place 7's details fragment at launch.
        val activity = launch(MainActivity.newBusinessDetailsIntent(app, 7)).get()
        assertTrue(activity.top() is BusinessDetailsFragment)
        val list = activity.findViewById<ListView>(R.id.business_details_list)
        clickRow(list, "Save to a collection")
        val (request, chooser) = started(activity, AddToCollectionActivity::class.java)

        compose.onAllNodes(isToggleable())[1].performClick() // Date night
        compose.onNodeWithText("Add a note?").performClick()
        // The notes screen is started by the chooser, not by MainActivity, so its start is read
        // from the chooser.
        val (notesRequest, notes) = started(chooser.get(), BookmarkNotesComposeActivity::class.java)
        compose.onNode(hasSetTextAction()).performTextInput("Try the carnitas.")
        // Both the chooser and the notes screen have a Save node; the newest one belongs to the
        // notes screen.
        compose.onAllNodesWithText("Save").onLast().performClick()
        returnResult(chooser.get(), notesRequest, notes)
        // The chooser's Save is tapped and its request held across a rotation of the chooser.
        rotateWhileSaving(chooser) { compose.onNodeWithText("Save").performClick() }

        // The place lands only in the ticked collection, carrying the note from the notes screen.
        assertEquals("Try the carnitas.", backend.store.list(2)!!.items.single { it.placeId == 7L }.notes)
        assertFalse(backend.store.list(1)!!.items.any { it.placeId == 7L })
        returnResult(activity, request, chooser)
        // Once the chooser's result is back, the details list shows which collection holds the
        // place.
        assertTrue(shadowOf(list).findIndexOfItemContainingText("Saved in Date night") >= 0)
    }

    @Test
    fun bookmarkNotesAreSaved() { // J42
        signIn(1)
        val activity = launch(MainActivity.newBusinessDetailsIntent(app, 1)).get()
        // Place 1 is already saved in the seed, so its row names its collection; tapping it opens
        // the same chooser.
        clickRow(activity.findViewById(R.id.business_details_list), "Saved in Safe bakeries")
        val (_, chooser) = started(activity, AddToCollectionActivity::class.java)

        // Tapping the existing note opens the notes editor for that bookmark.
        compose.onNodeWithText("Get the almond croissant.").performClick()
        val (notesRequest, notes) = started(chooser.get(), BookmarkNotesComposeActivity::class.java)
        // performTextInput appends to the field, so the old note is cleared first.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("Ask for the GF menu.")
        rotateWhileSaving(notes) { compose.onAllNodesWithText("Save").onLast().performClick() }

        assertEquals("Ask for the GF menu.", backend.store.list(1)!!.items.first { it.placeId == 1L }.notes)
        returnResult(chooser.get(), notesRequest, notes)
        compose.onNodeWithText("Ask for the GF menu.").assertExists()
    }

    @Test
    fun othersCollectionIsFollowedSharedMappedAndPinned() { // J43 (app link)
        signIn(2)
        // The link uses the scheme read from MainActivity's link handling. The signed-in user 2
        // views list 1 as someone other than its owner.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("$appScheme://local/lists/1"), app, MainActivity::class.java)
        val activity = launch(link).get()
        assertTrue(activity.top() is CollectionDetailsFragment)
        compose.onNodeWithText("Safe bakeries").assertExists()
        compose.onNodeWithText("2 followers").assertExists()

        // User 2 already follows the list, so the button reads Following; tapping it unfollows and
        // drops the count from 2 to 1.
        compose.onNodeWithText("Following").performScrollTo().performClick()
        assertFalse(2L in backend.store.list(1)!!.followers)
        compose.onNodeWithText("1 follower").assertExists()
        compose.onNodeWithText("Follow").performScrollTo().performClick()
        assertTrue(2L in backend.store.list(1)!!.followers)
        compose.onNodeWithText("2 followers").assertExists()

        compose.onNodeWithText("Share").performScrollTo().performClick()
        // Share starts a chooser, and the text being shared sits in the chooser's EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/share/collections/1"))

        // The first scroll brings the places into view, and the second reaches the pin further
        // down the list.
        scrollTo("Willow Street Bakery")
        scrollTo("Farmers market stall")
        // For someone other than the owner, tapping a custom pin starts a map view intent whose
        // daddr holds the pin's coordinates.
        compose.onNodeWithText("Farmers market stall").performClick()
        val directions = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertTrue(directions.data.toString().contains("daddr=45.511,-122.684"))

        scrollTo("Map")
        compose.onNodeWithText("Map").performClick()
        idle()
        val map = activity.top() as MapCollectionFragment // maps draw nothing here: its markers' data
        // The fragment's arguments carry the serialized bookmark list and pin list: two places and
        // one pin.
        assertEquals(2, (map.requireArguments().getSerializable("bookmarks") as List<*>).size)
        assertEquals(1, (map.requireArguments().getSerializable("places_of_interest") as List<*>).size)
    }

    @Test
    fun ownerRecoloursAndDeletesPinsAndOpensPlaces() { // J43 (extra): pins colour and delete, its places
        signIn(1)
        val activity = launch(MainActivity.newCollectionDetailsIntent(app, 1)).get()
        scrollTo("Farmers market stall")
        // For the owner, tapping a pin opens colour and delete choices instead of directions.
        compose.onNodeWithText("Farmers market stall").performClick()
        compose.onNodeWithText("Make Red").performClick()
        assertEquals("#FF0000", backend.store.list(1)!!.pins.single().colorHex)

        compose.onNodeWithText("Farmers market stall").performClick()
        compose.onNodeWithText("Delete").performClick()
        assertTrue(backend.store.list(1)!!.pins.isEmpty())
        // Once the only pin is deleted, the placeholder text is shown again.
        compose.onNodeWithText("No custom pins added yet").assertExists()

        scrollTo("Willow Street Bakery")
        // Tapping a place row in the collection opens that place's details.
        compose.onNodeWithText("Willow Street Bakery").performClick()
        idle()
        assertTrue(activity.top() is BusinessDetailsFragment)
    }

    @Test
    fun ownerSharesThenDeletesCollection() { // J43 (extra): share and delete
        signIn(1)
        val activity = launch(MainActivity.newCollectionDetailsIntent(app, 2)).get()
        // List 2 is private, so the first Share opens a confirmation; the dialog's own Share is
        // the second node with that text.
        compose.onNodeWithText("Share").performClick()
        compose.onNodeWithText("Sharing makes this collection public: anyone with the link can see it.").assertExists()
        compose.onAllNodesWithText("Share")[1].performClick()
        // Confirming makes the list public in the store before the share intent is sent.
        assertTrue(backend.store.list(2)!!.isPublic)
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/share/collections/2"))

        shadowOf(activity).clickMenuItem(1) // "Delete Collection"
        compose.onNodeWithText("Delete this collection? This cannot be undone.").assertExists()
        compose.onNodeWithText("Delete").performClick()
        idle()
        // Deleting removes the list from the store, shows a toast, and leaves the collection's
        // screen.
        assertNull(backend.store.list(2))
        assertEquals("Collection deleted", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.top() is CollectionDetailsFragment)
    }

    @Test
    fun exploreListsOthersPublicCollections() { // J44
        signIn(1)
        val activity = launch().get()
        activity.tab(R.id.navigation_collections)
        // The header opens the choice between Explore and Following; hasClickAction narrows the
        // match to the clickable node.
        compose.onNodeWithText("My Collections").performClick()
        compose.onNode(hasText("Explore") and hasClickAction()).performClick()
        idle()
        compose.waitForIdle()
        assertTrue(activity.top() is ExploreCollectionsFragment)
        // newest is used because the Collections tab below still holds nodes with the same titles.
        newest("Portland gluten-free essentials").assertExists()
        newest("Kid-friendly").performClick()
        idle()
        compose.waitForIdle()
        assertTrue(activity.top() is CollectionDetailsFragment)
        newest("Easy dinners with the kids.").assertExists()
    }

    @Test
    fun followedListsTheCollectionsFollowed() { // J45
        signIn(1)
        val activity = launch().get()
        activity.tab(R.id.navigation_collections)
        compose.onNodeWithText("My Collections").performClick()
        compose.onNode(hasText("Following") and hasClickAction()).performClick()
        idle()
        compose.waitForIdle()
        assertTrue(activity.top() is FollowedCollectionsFragment)
        newest("Portland gluten-free essentials").assertExists()
        // Exactly one node means the followed screen does not list this collection.
        compose.onAllNodesWithText("Kid-friendly").assertCountEquals(1) // only the Collections tab's explore preview
    }

    @Test
    fun customPinIsAddedToCollection() { // J46
        signIn(1)
        val activity = launch(MainActivity.newCollectionDetailsIntent(app, 2)).get()
        scrollTo("No custom pins added yet")
        // Several Add buttons exist; the last one is taken here.
        compose.onAllNodesWithText("Add").onLast().performClick()
        val (request, form) = started(activity, AddCustomPinComposeActivity::class.java)

        // The place field reports itself not enabled, so its OnClick action is run directly; this
        // starts the Places autocomplete.
        compose.onNode(hasClickAction() and isNotEnabled()).performSemanticsAction(SemanticsActions.OnClick)
        val search = shadowOf(form.get()).nextStartedActivity
        assertEquals(AutocompleteActivity::class.java.name, search.component?.className)
        val place = Intent().putExtra(Autocomplete.EXTRA_NAME, "Union Station")
            .putExtra(Autocomplete.EXTRA_ADDRESS, "800 NW 6th Ave, Portland, OR")
            .putExtra(Autocomplete.EXTRA_LAT, 45.5290).putExtra(Autocomplete.EXTRA_LNG, -122.6768)
        shadowOf(form.get()).receiveResult(search, Activity.RESULT_OK, place)
        compose.waitForIdle()
        compose.onNodeWithText("Pin Color").performClick()
        // Clicking the centre of the newest root, the colour picker, picks a colour there.
        compose.onAllNodes(isRoot()).onLast().performTouchInput { click(center) }
        // The newest text-less button, in the picker, confirms the colour; the form's own check
        // button then saves across a rotation.
        compose.onAllNodes(saveFab).onLast().performClick()
        rotateWhileSaving(form) { compose.onNode(saveFab).performClick() }

        val pin = backend.store.list(2)!!.pins.single()
        assertEquals("Union Station", pin.label)
        assertEquals("800 NW 6th Ave, Portland, OR", pin.address)
        assertNotEquals("#50BAE0", pin.colorHex?.uppercase())
        // Coordinates are compared within 1e-6.
        assertEquals(45.5290, pin.lat, 1e-6)
        returnResult(activity, request, form)
        scrollTo("Union Station")
        compose.onNodeWithText("Union Station").assertExists()
    }

    /** The pin form's check button: a button with neither text nor description. */
    private val saveFab = SemanticsMatcher("text-less button") {
        // A node counts only when its Role is Button and it has neither Text nor
        // ContentDescription. getOrElseNullable yields null when no role is set, which fails the
        // comparison.
        it.config.getOrElseNullable(SemanticsProperties.Role) { null } == Role.Button &&
            !it.config.contains(SemanticsProperties.Text) && !it.config.contains(SemanticsProperties.ContentDescription)
    }

    @Test
    fun usersCollectionsAreListedFromTheSharer() { // J47
        signIn(1)
        val activity = launch(MainActivity.newCollectionDetailsIntent(app, 3)).get()
        // Tapping the collection owner's name opens that user's profile fragment.
        compose.onNodeWithText("Carol Nguyen").performClick()
        idle()
        assertTrue(activity.top() is UserFragment)
        // The profile row opens the user's public collections, loaded from the user-scoped
        // endpoint checked below.
        clickRow(activity.findViewById(R.id.user_details_list), "All Public Collections")
        assertTrue(activity.top() is UserCollectionsFragment)
        compose.onNode(hasText("Portland gluten-free essentials") and hasClickAction()).assertExists()
        assertTrue(backend.requests.any { it == "GET /api/v4/users/3/local/lists" })
    }

    @Test
    fun newCollectionBeyondTheFreeLimitNeedsPremium() { // J39/J40 paywall
        signIn(1)
        // The user now owns five lists, so New Collection must open the paywall instead of the
        // form.
        addListsUntilFull(1)
        val activity = launch().get()
        activity.tab(R.id.navigation_collections)
        shadowOf(activity).clickMenuItem(R.id.action_new_collection)
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumPaywallActivity::class.java.name, paywall.component?.className)

        backend.setPremium(1)
        // Switching to another tab and back shows the Collections screen afresh after the backend
        // change.
        activity.tab(R.id.navigation_local)
        activity.tab(R.id.navigation_collections)
        shadowOf(activity).clickMenuItem(R.id.action_new_collection)
        val (_, form) = started(activity, AddCollectionComposeActivity::class.java)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Sixth")
        compose.onNodeWithText("Save").performClick()
        compose.waitForIdle()
        assertTrue(form.get().isFinishing)
        // With premium set, a sixth list is accepted.
        assertEquals(6, backend.store.lists.count { it.ownerId == 1L })
    }

    @Test
    fun newCollectionFormRefusesEmptyNameAndShowsServerMessage() { // J40 checks
        signIn(1)
        val activity = launch().get()
        activity.tab(R.id.navigation_collections)
        shadowOf(activity).clickMenuItem(R.id.action_new_collection)
        val (_, form) = started(activity, AddCollectionComposeActivity::class.java)

        // A name of spaces only is refused on the device: a message is shown and no POST is sent.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("   ")
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Please enter a name").assertExists()
        assertFalse(backend.requests.any { it == "POST /api/v3/bookmarks/lists" })
        compose.onNodeWithText("OK").performClick()

        // The store fills up after the form has opened, so the server refuses the name and the
        // form stays open, showing the server's message.
        addListsUntilFull(1) // filled elsewhere while the form was open
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Brunch")
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Free accounts can keep 5 collections. Go Premium for more.").assertExists()
        assertFalse(form.get().isFinishing)
    }
}
