/*
 * Runs the community jobs through MainActivity against the replacement backend: the feed by
 * category, posts, comments, tags, reports, and the sign-in prompt. View-based screens are read by
 * walking the view tree for visible text. The texts and withText helpers recurse through
 * ViewGroups, and rowAt forces the RecyclerView to lay out a fixed area so the row at a position
 * has a bound view. Popup menus are driven through Robolectric's latest PopupMenu. Child forms are
 * built from the intent MainActivity recorded. Assertions check the screen and the backend's
 * store, request list and log.
 */
package com.zalvotix.fmgf

import android.net.Uri
import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.zalvotix.fmgf.domain.AddressHistoryRecord
import com.zalvotix.fmgf.fragments.DiscoverFragment
import com.zalvotix.fmgf.fragments.PostByIdFragment
import com.zalvotix.fmgf.fragments.PostCommentTagsFragment
import com.zalvotix.fmgf.fragments.PostCommentsFragment
import com.zalvotix.fmgf.fragments.PostTagsFragment
import com.zalvotix.fmgf.fragments.ProductDetailsFragment
import com.zalvotix.fmgf.views.CreatePostComposeActivity
import com.zalvotix.fmgf.views.ReportWithCommentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** J35, J49-J54: the community feed, posts, comments, tags and reports, from MainActivity. */
class CommunityJobsTest : AppHarness() {

    /**
     * Empty because the Compose forms are built with Robolectric by the tests; the rule only
     * queries their nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    // --- what the user sees -------------------------------------------------------------------

    private fun View.texts(): List<String> = when {
        // A hidden view and everything under it add nothing. Text is collected depth first,
        // children in index order.
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun View.withText(text: String): View? = when {
        visibility != View.VISIBLE -> null
        // Matches the whole text exactly. The first visible match in child order wins, and null
        // comes back when there is none.
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * The list inside the top fragment's view; this throws if no fragment is on top.
     */
    private fun MainActivity.list(): RecyclerView = top()!!.requireView().findViewById(R.id.myRecyclerView)

    /** The row at [pos], scrolled to and laid out (valid until the list scrolls again). */
    private fun RecyclerView.rowAt(pos: Int): View {
        // Robolectric runs no real layout pass. Scrolling and then measuring and laying out the
        // list at 480x800 binds a view holder for pos, and without this
        // findViewHolderForAdapterPosition returns null.
        scrollToPosition(pos)
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Lays out each adapter position in turn and joins their texts in adapter order; an empty or
     * missing adapter gives an empty list.
     */
    private fun RecyclerView.allTexts(): List<String> = (0 until (adapter?.itemCount ?: 0)).flatMap { rowAt(it).texts() }

    /**
     * Stops at the first row with any text containing the string, and throws
     * NoSuchElementException when no row has it.
     */
    private fun RecyclerView.row(containing: String): View =
        (0 until (adapter?.itemCount ?: 0)).asSequence().map { rowAt(it) }.first { row -> row.texts().any { it.contains(containing) } }

    private fun tap(view: View) {
        view.performClick()
        // Lets main-looper work that falls due within 100 ms run before the test reads the screen.
        idle(100)
    }

    private fun popupChoose(title: String) {
        // Robolectric draws no popup, so the newest menu is taken and its listener is called with
        // the item whose title matches exactly.
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        val menu = popup.menu
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
        idle(100)
    }

    private fun openCommunityFromMore(): MainActivity {
        val activity = launch().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_more
        idle(100)
        val more = activity.top()!!.requireView().findViewById<ListView>(R.id.more_list)
        // Builds each row of the More list to read its text and picks the last row that shows
        // Community.
        val row = (0 until more.adapter.count).last { (more.adapter.getView(it, null, more) as View).texts().contains("Community") }
        // Clicks through the list with the row's view, position and id, as a tap would.
        more.performItemClick(more.adapter.getView(row, null, more), row, row.toLong())
        idle(100)
        assertTrue(activity.top() is DiscoverFragment)
        return activity
    }

    /**
     * The category button is found by its exact label inside the categories container.
     */
    private fun categoryButton(activity: MainActivity, name: String): View =
        activity.top()!!.requireView().findViewById<ViewGroup>(R.id.discover_categories_container).withText(name)!!

    // --- jobs ---------------------------------------------------------------------------------

    @Test
    fun communityFeedByCategoryWithLastKnownAndTypedLocation() { // J49
        signIn(1)
        // The location permission was refused before: the feed falls back to the last searched place.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        MyApplication.database!!.addressHistoryRecordDAO().insert(AddressHistoryRecord(45.523, -122.676))
        val activity = openCommunityFromMore()
        // Lets over a second of timed work run so the local feed can load.
        idle(1_100)
        val near = activity.list().allTexts()
        assertTrue(near.contains("Near you"))
        assertTrue(near.contains("Willow Street Bakery"))

        // Choosing Posts replaces the local items, so the Near you header goes away.
        categoryButton(activity, "Posts").performClick()
        idle(100)
        val posts = activity.list().allTexts()
        assertTrue(posts.any { it.startsWith("Any tips for gluten-free birthday cakes") })
        assertFalse(posts.contains("Near you"))

        // A typed place for the local category: one far from every place of the seed.
        categoryButton(activity, "Near Me").performClick()
        idle(100)
        shadowOf(activity).clickMenuItem(R.id.action_discover_option_change_location)
        // Change location starts a place picker; its result extras carry the typed place.
        val pick = shadowOf(activity).nextStartedActivity
        val place = Intent().putExtra("places_place_name", "Seattle").putExtra("places_place_address", "Seattle, WA")
            .putExtra("places_place_lat", 47.606).putExtra("places_place_lng", -122.332)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, place)
        idle(100)
        // The typed place is far from every seed place, so only the empty-state text remains.
        assertEquals(listOf("Nothing posted near here yet."), activity.list().allTexts())
    }

    @Test
    fun createTextPostShowsInMyPostsAndPosts() { // J50
        signIn(1)
        // The community intent opens the feed on the posts category.
        val activity = launch(MainActivity.newCommunityIntent(app, "posts")).get()
        assertTrue(activity.top() is DiscoverFragment)
        shadowOf(activity).clickMenuItem(R.id.action_discover_option_create_post)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CreatePostComposeActivity::class.java.name, started.component?.className)

        val screen = Robolectric.buildActivity(CreatePostComposeActivity::class.java, started).setup()
        compose.onNode(hasSetTextAction()).performTextInput("Found a new gluten-free bagel shop!")
        // The post is sent while the form rotates. The recreated form must get the answer, finish
        // with RESULT_OK and leave the post in the store.
        val create = rotateWhileSaving(screen) { compose.onNodeWithText("Post").performClick() }
        compose.waitForIdle()
        assertTrue(create.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        assertEquals("Found a new gluten-free bagel shop!", backend.store.posts.last().content)

        // The result has no data; the feed reloads and shows the new post under Your posts.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        idle(100)
        val mine = activity.list().allTexts()
        assertTrue(mine.contains("Your posts"))
        assertTrue(mine.contains("Found a new gluten-free bagel shop!"))
        // The same post also shows in the Posts category.
        categoryButton(activity, "Posts").performClick()
        idle(100)
        assertTrue(activity.list().allTexts().contains("Found a new gluten-free bagel shop!"))
    }

    @Test
    fun viewPostPushOpensThePostById() { // J51
        // A push with the view_post category and a post id, handled by the messaging service as it
        // would arrive.
        val message = RemoteMessage.Builder("sender@fcm")
            .addData("category", "fmgf.view_post").addData("title", "New comment")
            .addData("body", "Someone commented").addData("post_id", "2").build()
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // single() requires exactly one notification. Its content PendingIntent's saved intent is
        // what a tap would open.
        val intent = shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent

        val activity = launch(intent).get()
        assertTrue(activity.top() is PostByIdFragment)
        // Opening the push fetches the post by its id.
        assertTrue(backend.requests.contains("GET /api/v4/posts/2"))
        val texts = activity.list().allTexts()
        assertTrue(texts.contains("Any tips for gluten-free birthday cakes in Portland? @alicem you always know."))
        assertTrue(texts.contains("2 comments"))
    }

    @Test
    fun postAndCommunityAppLinks() { // J51, J49 from their app links
        // The three app links open the post, the feed, and the feed on the local category.
        val post = launch(Intent(Intent.ACTION_VIEW, Uri.parse("$appScheme://posts/2"), app, MainActivity::class.java)).get()
        assertTrue(post.top() is PostByIdFragment)
        assertTrue(backend.requests.contains("GET /api/v4/posts/2"))
        val feed = launch(Intent(Intent.ACTION_VIEW, Uri.parse("$appScheme://posts"), app, MainActivity::class.java)).get()
        assertTrue(feed.top() is DiscoverFragment)
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("$appScheme://places/activity"), app, MainActivity::class.java)).get()
        assertEquals("local", (activity.top() as DiscoverFragment).initialCategoryId)
    }

    @Test
    fun commentsRepliesAddDeleteAndCopy() { // J52
        signIn(1)
        val activity = launch(MainActivity.newPostDetailsIntent(app, 2)).get()
        // Tapping the comment count opens the post's comments.
        tap(activity.list().row("birthday cakes").findViewById(R.id.row_discover_post_num_comments))
        assertTrue(activity.top() is PostCommentsFragment)
        val first = activity.list().row("custom cakes")
        // The first comment has one reply, kept collapsed.
        assertEquals("View 1 reply", first.findViewById<TextView>(R.id.row_post_comment_view_replies).text.toString())

        // replies
        tap(first.findViewById(R.id.row_post_comment_view_replies))
        assertTrue(activity.list().allTexts().contains("@alicem thank you, ordering now!"))
        assertEquals("Hide replies", activity.list().row("custom cakes").findViewById<TextView>(R.id.row_post_comment_view_replies).text.toString())

        // a reply to the first comment
        tap(activity.list().row("custom cakes").findViewById(R.id.row_post_comment_reply))
        val input = activity.findViewById<EditText>(R.id.post_comments_add_comment_text)
        assertEquals("@alicem ", input.text.toString())
        input.setText("@bobl you're welcome")
        tap(activity.findViewById(R.id.post_comments_add_comment_button))
        val reply = backend.store.comments.last()
        // The reply is stored under comment 1, and the thread stays expanded.
        assertEquals(1L, reply.parentId)
        assertTrue(activity.list().allTexts().contains("@bobl you're welcome"))
        assertEquals("Hide replies", activity.list().row("custom cakes").findViewById<TextView>(R.id.row_post_comment_view_replies).text.toString())

        // a new comment
        input.setText("Thanks all")
        tap(activity.findViewById(R.id.post_comments_add_comment_button))
        val added = backend.store.comments.last()
        assertEquals("Thanks all", added.comment)
        // A comment typed without pressing Reply is top-level: its parentId is null.
        assertNull(added.parentId)
        assertTrue(activity.list().allTexts().contains("Thanks all"))

        // copy
        activity.list().row("Thanks all").findViewById<View>(R.id.row_post_comment_layout).performLongClick()
        popupChoose("Copy")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Thanks all", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast())

        // delete my own comment: gone from the list and the backend; the counts follow
        activity.list().row("Thanks all").findViewById<View>(R.id.row_post_comment_layout).performLongClick()
        popupChoose("Delete")
        assertFalse(backend.store.comments.any { it.id == added.id })
        val after = activity.list().allTexts()
        assertFalse(after.contains("Thanks all"))
        // The first comment now counts two replies: the seed reply plus the one sent.
        assertTrue(after.contains("View 2 replies"))

        // a comment the server refuses leaves the box and the button usable
        backend.store.posts.removeIf { it.id == 2L }
        input.setText("Still there?")
        tap(activity.findViewById(R.id.post_comments_add_comment_button))
        assertTrue(input.isEnabled && activity.findViewById<View>(R.id.post_comments_add_comment_button).isEnabled)
    }

    @Test
    fun commentTagsOpenFromTheComment() { // J53
        signIn(1)
        val activity = launch(MainActivity.newPostDetailsIntent(app, 2)).get()
        tap(activity.list().row("birthday cakes").findViewById(R.id.row_discover_post_num_comments))
        val tags = activity.list().row("custom cakes").findViewById<TextView>(R.id.row_post_comment_tags)
        // The comment's tags label shows the count.
        assertEquals("1 tag", tags.text.toString())
        tap(tags)
        assertTrue(activity.top() is PostCommentTagsFragment)
        // The tags screen is Compose and loads its data on another thread, so this polls up to 5 s
        // for a seed place to appear.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Willow Street Bakery").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(backend.requests.contains("GET /api/v4/posts/comments/1/tags"))
    }

    @Test
    fun postTagsOpenFromThePostAndLeadToTheProduct() { // J54
        // Shown without signing in; post 1 carries a tag, so its tag view is visible.
        val activity = launch(MainActivity.newPostDetailsIntent(app, 1)).get()
        val row = activity.list().row("seeded sourdough")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.discover_tag).visibility)
        tap(row.findViewById(R.id.discover_tag))
        assertTrue(activity.top() is PostTagsFragment)
        val list = activity.top()!!.requireView().findViewById<ListView>(R.id.post_tags_list)
        // Builds each row of the tags list to read its text; the product's index is then clicked.
        val texts = (0 until list.adapter.count).map { (list.adapter.getView(it, null, list) as View).texts() }
        assertTrue(texts.flatten().contains("Willow Street Bakery"))
        val product = texts.indexOfFirst { it.contains("Seeded sourdough loaf") }
        list.performItemClick(list.adapter.getView(product, null, list), product, product.toLong())
        idle(100)
        assertTrue(activity.top() is ProductDetailsFragment)
        val details = activity.top()!!.requireView().findViewById<ListView>(R.id.product_details_list)
        // The product details list shows the product's description.
        val shown = (0 until details.adapter.count).flatMap { (details.adapter.getView(it, null, details) as View).texts() }
        assertTrue(shown.contains("Made in a dedicated gluten-free bakery."))
    }

    @Test
    fun reportReviewPostAndCommentWithAComment() { // J35
        signIn(1)
        // The all category mixes reviews and posts in one feed.
        val activity = launch(MainActivity.newCommunityIntent(app, "all")).get()
        val feed = activity.list()

        // Handles one report: it builds the report form from the last start, types the reason, and
        // submits across a rotation. The submit button is the clickable node that is not the text
        // field. The form is destroyed before the next report.
        fun report(reason: String) {
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(ReportWithCommentActivity::class.java.name, started.component?.className)
            val screen = Robolectric.buildActivity(ReportWithCommentActivity::class.java, started).setup()
            compose.onNode(hasSetTextAction()).performTextInput(reason)
            rotateWhileSaving(screen) { compose.onNode(hasClickAction() and !hasSetTextAction()).performClick() }
            compose.waitForIdle()
            assertTrue(screen.get().isFinishing)
            assertEquals("Reported. Thank you!", ShadowToast.getTextOfLatestToast())
            screen.destroy()
        }

        // a review (by carol) in the feed
        feed.row("Safe and lovely").findViewById<View>(R.id.row_discover_local_review_more_img).performClick()
        popupChoose("Report")
        report("Not about the place")
        // The backend logs each report with its kind, the target's id, the reporter and the
        // reason.
        assertTrue(backend.store.log.contains("report review 2 by 1: Not about the place"))

        // a post (by bob)
        feed.row("birthday cakes").findViewById<View>(R.id.row_discover_post_more_img).performClick()
        popupChoose("Report")
        report("Spam")
        assertTrue(backend.store.log.contains("report post 2 by 1: Spam"))

        // a comment (by bob), from the post's comments
        tap(feed.row("birthday cakes").findViewById(R.id.row_discover_post_num_comments))
        // The reported comment is a reply, so the replies are expanded first.
        tap(activity.list().row("custom cakes").findViewById(R.id.row_post_comment_view_replies))
        activity.list().row("ordering now").findViewById<View>(R.id.row_post_comment_layout).performLongClick()
        popupChoose("Report")
        report("Rude")
        assertTrue(backend.store.log.contains("report comment 2 by 1: Rude"))
    }

    // --- the checks the code makes ---------------------------------------------------------------

    @Test
    fun emptyPostOrCommentIsNotSent() {
        signIn(1)
        val activity = launch(MainActivity.newCommunityIntent(app, "posts")).get()
        shadowOf(activity).clickMenuItem(R.id.action_discover_option_create_post)
        val create = Robolectric.buildActivity(CreatePostComposeActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // A post of spaces only is refused: a message is shown, the form stays open and nothing is
        // posted.
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        compose.onNodeWithText("Post").performClick()
        compose.onNodeWithText("Please enter something to share").assertExists()
        assertFalse(create.isFinishing)
        assertFalse(backend.requests.any { it.startsWith("POST /api/v4/posts/text") })

        tap(activity.list().row("birthday cakes").findViewById(R.id.row_discover_post_num_comments))
        // A comment of spaces only sends nothing.
        activity.findViewById<EditText>(R.id.post_comments_add_comment_text).setText("  ")
        tap(activity.findViewById(R.id.post_comments_add_comment_button))
        assertFalse(backend.requests.any { it.startsWith("POST /api/v4/posts/2/comments") })
    }

    @Test
    fun reportWithoutAReasonIsNotSent() {
        signIn(1)
        val activity = launch(MainActivity.newPostDetailsIntent(app, 2)).get()
        activity.list().row("birthday cakes").findViewById<View>(R.id.row_discover_post_more_img).performClick()
        popupChoose("Report")
        val screen = Robolectric.buildActivity(ReportWithCommentActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        compose.onNode(hasClickAction() and !hasSetTextAction()).performClick()
        compose.onNodeWithText("Please explain why you are reporting this").assertExists()
        assertFalse(screen.isFinishing)
        // Without a reason the form shows a message, stays open and sends no report.
        assertFalse(backend.requests.any { it.contains("report-with-comment") })
    }

    @Test
    fun signedOutUserIsPromptedToSignIn() {
        val activity = launch(MainActivity.newCommunityIntent(app, "posts")).get()
        // Each check takes one recorded start and expects the sign-in prompt.
        fun prompted() = assertEquals(NotSignedInActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)

        shadowOf(activity).clickMenuItem(R.id.action_discover_option_create_post)
        prompted()
        val row = activity.list().row("birthday cakes")
        tap(row.findViewById(R.id.row_discover_post_comment_img))
        prompted()
        row.findViewById<View>(R.id.row_discover_post_more_img).performClick()
        popupChoose("Report")
        prompted()
        // None of the refused actions leaves the feed.
        assertTrue(activity.top() is DiscoverFragment)
    }
}
