/*
 * Robolectric tests drive the app the way a user would, through launch intents, simulated pushes,
 * taps, tab switches and back presses. Each test then checks which fragment or activity ended up
 * on top and what the in-memory backend store holds or was asked for. pushIntent feeds a data
 * message to the messaging service and returns the intent of the notification it posts, so tests
 * can launch from it. see and tap find Compose nodes only inside views that are currently shown,
 * and tapRowWith does the same job for ListView screens. Tests call signIn or change the store
 * before launching, and they let posted work run with idle after each click before asserting.
 */
package com.zalvotix.fmgf

import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import android.widget.ListView
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.platform.ViewRootForTest
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.zalvotix.fmgf.fragments.BusinessDetailsFragment
import com.zalvotix.fmgf.fragments.CollectionDetailsFragment
import com.zalvotix.fmgf.fragments.ContributeFragment
import com.zalvotix.fmgf.fragments.ContributeReviewCandidatesFragment
import com.zalvotix.fmgf.fragments.MoreFragment
import com.zalvotix.fmgf.fragments.MyContributionsFragment
import com.zalvotix.fmgf.fragments.MyLocalSuggestionsFragment
import com.zalvotix.fmgf.fragments.NotificationDetailsFragment
import com.zalvotix.fmgf.fragments.NotificationsFragment
import com.zalvotix.fmgf.fragments.PostByIdFragment
import com.zalvotix.fmgf.fragments.ProfileWrappedFragment
import com.zalvotix.fmgf.fragments.ReviewDetailsFragment
import com.zalvotix.fmgf.fragments.UserFragment
import com.zalvotix.fmgf.fragments.UserPhotosFragment
import com.zalvotix.fmgf.fragments.UserReviewsFragment
import com.zalvotix.fmgf.views.EditProfileComposeActivity
import com.zalvotix.fmgf.views.NotificationsComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.PremiumSubscriptionStatus
import com.zalvotix.fmgf.context.persisted.UserContext
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.NotificationRec
import stubs.backend.PlacesArea

/** J59-J66: a user's profile, contributing, and the in-app notifications with their preferences. */
class ContributeAndNotificationsJobsTest : AppHarness() {

    /**
     * An empty rule starts no activity of its own. It lets the compose finders search whatever
     * content the activities launched by each test have composed.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The intent of the notification a data push of [category] posts (as the user taps it). */
    private fun pushIntent(category: String): Intent {
        // Only the data keys are set. The category chooses the screen the tapped notification
        // opens: "fmgf.contribute" lands on ContributeFragment below and "fmgf.custom" lands on
        // NotificationsFragment.
        val message = RemoteMessage.Builder("sender@fcm")
            .addData("category", category).addData("title", "Hello").addData("body", "Tap me").build()
        // Calling onMessageReceived directly on a service built by Robolectric skips real push
        // delivery but runs the same handling code.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // last() takes the newest posted notification, which is the one just created. The outer
        // shadowOf unwraps its PendingIntent into the plain Intent that the tests launch as the
        // tap.
        return shadowOf(shadowOf(nm).allNotifications.last().contentIntent).savedIntent
    }

    /** Compose nodes of screens that are shown (a pushed fragment hides the one under it, which stays composed). */
    private val shown = SemanticsMatcher("in a shown view") { (it.root as? ViewRootForTest)?.view?.isShown == true }

    /**
     * onNode fails when more than one node matches. Restricting to shown views keeps identical
     * text on a hidden screen further down the back stack from making the match ambiguous.
     */
    private fun see(text: String) = compose.onNode(hasText(text) and shown)

    /** Scrolls to the shown node with [text], taps it and runs what the tap posted. */
    private fun tap(text: String) {
        // performScrollTo fails on a node with no scrollable ancestor, so the check runs first and
        // nodes outside a scroll container are clicked directly.
        val inScroll = compose.onAllNodes(hasText(text) and shown and hasAnyAncestor(hasScrollAction())).fetchSemanticsNodes().isNotEmpty()
        see(text).apply { if (inScroll) performScrollTo() }.performClick()
        // Clicks usually post their navigation, so without this idle the fragment checks that
        // follow would still see the old screen.
        idle()
    }

    /**
     * Setting selectedItemId fires the same selection listener as a user tap on the tab.
     */
    private fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = id
        idle()
    }

    /** Taps the row of a ListView-based screen whose view shows [text]. */
    private fun ListView.tapRowWith(text: String) {
        val adapter = adapter
        // Each row is inflated fresh only to read its texts. first throws, failing the test, when
        // no row contains text. Matching is by substring, so the earliest row that merely contains
        // the text wins.
        val position = (0 until adapter.count).first { p ->
            val row = adapter.getView(p, null, this)
            row.findAllTexts().any { it.contains(text) }
        }
        // A second freshly built view is passed as the clicked view, and the position doubles as
        // the item id.
        performItemClick(adapter.getView(position, null, this), position, position.toLong())
    }

    /**
     * A depth-first walk that collects TextView texts in child order. Buttons and edit fields are
     * TextView subclasses, so their labels are included too.
     */
    private fun android.view.View.findAllTexts(): List<String> = when (this) {
        is android.widget.TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findAllTexts() }
        else -> emptyList()
    }

    /** The places the backend offers user 1 to review, in its order: (name, id). */
    private fun candidates() = PlacesArea.reviewCandidates(backend.store, backend.store.user(1)!!).map { it.first.name to it.first.id }

    @Test
    fun userProfileShowsBadgesCollectionsReviewsAndPhotos() { // J59
        signIn(1)
        // The handle intent opens the profile on top. The reviews check below counts userId 3, so
        // the store's user 3 is carolcooks.
        val activity = launch(MainActivity.newUserHandleIntent(app, "carolcooks")).get()
        val user = activity.top() as UserFragment
        val list = user.requireView().findViewById<ListView>(R.id.user_details_list)
        // Collects the texts of every row so header and section labels can be checked regardless
        // of which row holds them.
        val texts = (0 until list.adapter.count).flatMap { list.adapter.getView(it, null, list).findAllTexts() }
        assertTrue(texts.contains("Carol Nguyen"))
        assertTrue(texts.contains("Public Collections"))
        assertTrue(texts.contains("All Reviews"))
        assertTrue(texts.contains("All Photos"))
        // Passes if any row contains a badges container, whatever its contents.
        assertTrue("badges", list.adapter.let { a -> (0 until a.count).any { a.getView(it, null, list).findViewById<android.view.View>(R.id.user_badges_container) != null } })

        list.tapRowWith("All Reviews")
        idle()
        val reviews = activity.top() as UserReviewsFragment
        val reviewList = reviews.requireView().findViewById<RecyclerView>(R.id.myRecyclerView)
        // The screen's item count must equal every review in the store by user 3. With no paging,
        // for example, four stored reviews must give four items.
        assertEquals(backend.store.reviews.count { it.userId == 3L }, reviewList.adapter!!.itemCount)

        // Going back restores the profile, so the same list reference can be tapped again.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        list.tapRowWith("All Photos")
        idle()
        assertTrue(activity.top() is UserPhotosFragment)
        // The photos screen is confirmed by the request it made for user 3, not by its contents.
        assertTrue(backend.requests.contains("GET /api/v3/users/3/photos"))
    }

    @Test
    fun myContributionsOpenMyReviewsPhotosAndSuggestions() { // J60
        signIn(1)
        val activity = launch().get()
        activity.tab(R.id.navigation_contribute)
        // Opens My Contributions from the Contribute tab. Each sub-screen below is left with a
        // back press before the next one is tapped.
        tap("My Contributions")
        assertTrue(activity.top() is MyContributionsFragment)
        tap("My Reviews")
        assertTrue(activity.top() is UserReviewsFragment)
        // The user id in each request path must be the signed-in user's id, 1.
        assertTrue(backend.requests.contains("GET /api/v3/users/1/reviews"))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        tap("My Photos")
        assertTrue(activity.top() is UserPhotosFragment)
        assertTrue(backend.requests.contains("GET /api/v3/users/1/photos"))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        tap("My Local Suggestions")
        assertTrue(activity.top() is MyLocalSuggestionsFragment)
    }

    @Test
    fun placesIAddedAreListedAndOpenTheirPlace() { // J61
        signIn(1)
        val activity = launch(MainActivity.newAddedByMeLocalIntent(app)).get()
        assertTrue(activity.top() is MyLocalSuggestionsFragment)
        see("Willow Street Bakery").assertExists()
        tap("Willow Street Bakery")
        val details = activity.top() as BusinessDetailsFragment
        // The bakery in the store has id 1, and it is passed under the business_id argument.
        assertEquals(1L, details.requireArguments().getLong("business_id"))
        // Pushing the details must hide the suggestions list, leaving the details as the only
        // shown fragment.
        assertEquals(listOf(details), activity.shown())
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // After going back, the list is the single shown fragment again.
        assertTrue(activity.shown().single() is MyLocalSuggestionsFragment)
    }

    @Test
    fun contributeTabFromPushShowsMeMessagesAndCandidates() { // J62
        signIn(1)
        val activity = launch(pushIntent("fmgf.contribute")).get()
        assertTrue(activity.top() is ContributeFragment)
        // alicem is user 1's own handle, as the dietary test at the end relies on.
        see("alicem").assertExists()
        see("Your contributions").assertExists()
        // Taps the first candidate in the backend's own order and expects its id in the details
        // arguments.
        val first = candidates().first()
        tap(first.first)
        val details = activity.top() as BusinessDetailsFragment
        assertEquals(first.second, details.requireArguments().getLong("business_id"))
    }

    @Test
    fun viewMoreListsEveryReviewCandidate() { // J63
        signIn(1)
        val activity = launch(MainActivity.newContributeIntent(app)).get()
        tap("View More")
        assertTrue(activity.top() is ContributeReviewCandidatesFragment)
        val candidates = candidates()
        // Needs more than two candidates so the last one tapped lies beyond the first entries.
        assertTrue(candidates.size > 2)
        val last = candidates.last()
        tap(last.first)
        assertEquals(last.second, (activity.top() as BusinessDetailsFragment).requireArguments().getLong("business_id"))
    }

    @Test
    fun notificationListFromPushMarksAllReadAndTheyStayRead() { // J64
        signIn(1)
        val activity = launch(pushIntent("fmgf.custom")).get()
        assertTrue(activity.top() is NotificationsFragment)
        see("Your review was liked").assertExists()
        see("New comment").assertExists()
        // Guards the test so that "mark all" has at least one unread notification to change.
        assertTrue(backend.store.notifications.any { it.userId == 1L && !it.read })
        // Menu item id 1, as the trailing note says.
        shadowOf(activity).clickMenuItem(1) // "Mark All as Read"
        idle()
        // Every notification of user 1 must now be read in the store, not just in the list shown.
        assertTrue(backend.store.notifications.filter { it.userId == 1L }.all { it.read })
        // Read stays read: on the next start the More tab has no unread count.
        val again = launch().get()
        idle(600)
        // getBadge returns null when no badge was ever created, so null means the More tab shows
        // no unread count.
        assertNull(again.findViewById<BottomNavigationView>(R.id.navigation).getBadge(R.id.navigation_more))
    }

    @Test
    fun notificationDetailsShowItAndItsLinkOpensTheBrowser() { // J65
        signIn(1)
        // The record is added before launch so the list loads it. Its url and action label are
        // what the details screen exposes.
        backend.store.notifications += NotificationRec(id = 900, userId = 1, title = "Survey", message = "Tell us how we did.",
            url = "https://survey.example.com/2026", actionLabel = "Take the survey", createdAt = System.currentTimeMillis())
        val activity = launch(MainActivity.newNotificationsIntent(app)).get()
        tap("Survey")
        assertTrue(activity.top() is NotificationDetailsFragment)
        see("Tell us how we did.").assertExists()
        // Opening the details screen alone must mark the notification read in the store.
        assertTrue(backend.store.notifications.first { it.id == 900L }.read)
        tap("Take the survey")
        // nextStartedActivity pops the oldest pending started intent. Here it must be the VIEW
        // intent for the notification's url.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://survey.example.com/2026", browser.dataString)
    }

    @Test
    fun notificationLinksIntoTheAppOpenTheirScreens() { // J65: place, review, photo, collection, post, wrapped
        // Holds the previous activity so each open() can tear it down before signing in as another
        // user.
        var last: org.robolectric.android.controller.ActivityController<MainActivity>? = null
        /** Signs in [user], opens the notification titled [title] and taps its [action]. */
        fun open(user: Long, title: String, action: String): MainActivity {
            // Skipped on the first call, when last is still null.
            last?.pause()?.stop()?.destroy()
            signIn(user)
            last = launch(MainActivity.newNotificationsIntent(app))
            val activity = last!!.get()
            tap(title)
            assertTrue(activity.top() is NotificationDetailsFragment)
            tap(action)
            return activity
        }
        // Each title exists for a specific fixture user, and the ids asserted are the fixture's
        // targets, for example place 11 for user 2.
        val place = open(2, "New place near you", "View place").top() as BusinessDetailsFragment
        assertEquals(11L, place.requireArguments().getLong("business_id"))
        val review = open(1, "Your review was liked", "View review").top() as ReviewDetailsFragment
        assertEquals(10L, (review.requireArguments().getSerializable("review") as com.zalvotix.fmgf.api.data.Review).id)
        // The photo link starts a separate activity carrying photo_id rather than pushing a
        // fragment.
        val photo = shadowOf(open(3, "Photo featured", "View photo")).nextStartedActivity
        assertEquals(BusinessPhotoActivity::class.java.name, photo.component?.className)
        assertEquals(7L, photo.getLongExtra("photo_id", -1))
        val collection = open(3, "Collection followed", "View collection").top() as CollectionDetailsFragment
        assertEquals(3L, collection.requireArguments().getLong("listId"))
        val post = open(1, "New comment", "View post").top() as PostByIdFragment
        assertEquals(2L, post.requireArguments().getLong("post_id"))
        assertTrue(open(1, "Your year in review is ready", "Open").top() is ProfileWrappedFragment)
    }

    @Test
    fun pushPreferenceSavedIsWhatTheNextOpenShows() { // J66
        signIn(1)
        val activity = launch(MainActivity.newNotificationPreferencesIntent(app)).get()
        idle(600)
        // The preferences intent goes through MainActivity, which in turn starts the compose
        // settings activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationsComposeActivity::class.java.name, started.component?.className)
        // Building twice from the same started intent reproduces reopening the settings screen.
        val first = Robolectric.buildActivity(NotificationsComposeActivity::class.java, started).setup()
        see("Likes").assertExists()
        // Toggleables are taken in screen order. Switching off the second one must store false
        // under key "2" for user 1 at once.
        compose.onAllNodes(isToggleable())[1].assertIsOn().performClick() // "Likes", the second option
        assertEquals(false, backend.store.user(1)!!.notificationPrefs["2"])
        // Destroys the first instance so the second one starts fresh and can only show the saved
        // value.
        first.pause().stop().destroy()
        Robolectric.buildActivity(NotificationsComposeActivity::class.java, started).setup()
        compose.onAllNodes(isToggleable())[1].assertIsOff()
        // The first option, untouched, must still be on.
        compose.onAllNodes(isToggleable())[0].assertIsOn()
    }

    @Test
    fun signedOutContributeAndPreferencesAskToSignInFirst() { // J62, J66
        // No signIn has happened yet, so Contribute shows the sign-in card.
        val activity = launch(MainActivity.newContributeIntent(app)).get()
        tap("Register / Sign In")
        val prompt = shadowOf(activity).nextStartedActivity
        assertEquals(NotSignedInActivity::class.java.name, prompt.component?.className)
        signIn(1)
        // Delivers RESULT_OK for the prompt, as if sign-in finished. After that, Contribute must
        // show the now signed-in user.
        shadowOf(activity).receiveResult(prompt, android.app.Activity.RESULT_OK, null)
        idle()
        see("alicem").assertExists()

        UserContext(app).signedOut()
        val other = launch(MainActivity.newNotificationPreferencesIntent(app)).get()
        idle(600)
        assertTrue(other.top() is MoreFragment)
        // Drains every started intent until none remain, so the check covers all of them and not
        // just the first.
        val started = generateSequence { shadowOf(other).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.contains(NotificationsComposeActivity::class.java.name))
    }

    @Test
    fun premiumCardOpensPaywallForUnpaidUserAndIsGoneForPremium() { // J62
        signIn(1)
        val unpaid = launch(MainActivity.newContributeIntent(app))
        tap("Go PREMIUM")
        val paywall = shadowOf(unpaid.get()).nextStartedActivity
        assertEquals(PremiumPaywallActivity::class.java.name, paywall.component?.className)
        // The paywall is told which card opened it through source_id.
        assertEquals("contribute_a_001", paywall.getStringExtra("source_id"))
        unpaid.pause().stop().destroy()

        backend.setPremium(1)
        // One start and stop lets the app pick up the premium flag. waitUntil then polls until the
        // saved status turns ANDROID before Contribute is reopened.
        launch().pause().stop().destroy()
        waitUntil("premium saved") { PremiumContext(app).premiumSubscriptionStatus() == PremiumSubscriptionStatus.ANDROID }
        launch(MainActivity.newContributeIntent(app))
        see("alicem").assertExists()
        see("Go PREMIUM").assertDoesNotExist()
    }

    @Test
    fun emptyListsSaySoAndTheBannerOpensPreferences() { // J61, J64, J66
        // User 4 has neither added places nor notifications, so both lists are empty.
        signIn(4)
        val added = launch(MainActivity.newAddedByMeLocalIntent(app))
        see("None recently submitted").assertExists()
        added.pause().stop().destroy()
        val activity = launch().get()
        activity.tab(R.id.navigation_more)
        (activity.top() as MoreFragment).requireView().findViewById<ListView>(R.id.more_list).tapRowWith("Notifications")
        idle()
        assertTrue(activity.top() is NotificationsFragment)
        see("No notifications").assertExists()
        see("Choose which notifications you get.").assertExists()
        // The banner's button must start the same settings activity that the preferences intent
        // does.
        tap("Notification Settings")
        assertEquals(NotificationsComposeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun onlyMyOwnDietaryPreferencesOpenTheEditor() { // J59
        signIn(1)
        // Gives user 3 an other-diet value. The loop then pairs each handle with whether tapping
        // that row should open the editor.
        backend.store.user(3)!!.otherDiets["1"] = 2.0
        for ((handle, opens) in listOf("carolcooks" to false, "alicem" to true)) {
            val activity = launch(MainActivity.newUserHandleIntent(app, handle)).get()
            val list = (activity.top() as UserFragment).requireView().findViewById<ListView>(R.id.user_details_list)
            list.tapRowWith("Other dietary preferences")
            idle()
            val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
            // The handle is the assertion message, so a failure names the profile that behaved
            // wrongly.
            assertEquals(handle, opens, started.contains(EditProfileComposeActivity::class.java.name))
        }
    }
}
