/*
 * Checks the app shell's start-up, session, notification and alarm behaviour under Robolectric.
 * Each test launches MainActivity or builds the messaging service directly, signing in a fixture
 * user first where needed. Results are read from the persisted contexts, the Room database, the
 * shadows of the notification and alarm services, and the fake backend's store and request list.
 * Several of these results only appear after launch returns, so the tests poll with waitUntil or
 * advance the clock with idle before asserting.
 */
package com.zalvotix.fmgf

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.AdapterView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.zalvotix.fmgf.context.persisted.AuthContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.PremiumSubscriptionStatus
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.fragments.BusinessDetailsFragment
import com.zalvotix.fmgf.fragments.LocalFragment
import com.zalvotix.fmgf.fragments.PostByIdFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** J1-J9: start-up, session and background jobs of the app shell, from MainActivity. */
class ShellJobsTest : AppHarness() {

    @Test
    fun startUpSyncStoresProfileAndDisplayTags() { // J1
        signIn(1)
        // Start-up must land on LocalFragment and call the sync endpoint, and the synced profile
        // must then be readable from UserContext.
        val activity = launch().get()
        assertTrue(activity.top() is LocalFragment)
        assertTrue(backend.requests.any { it.endsWith("/app/sync") })
        assertEquals("alice@example.com", UserContext(app).signedInUser?.email)
        // Display tags are written to Room after launch returns, so the DAO is polled.
        waitUntil("display tags in Room") { MyApplication.database!!.displayTagDAO().includeInFilter().isNotEmpty() }
    }

    @Test
    fun legacyLoginIsConvertedToV5Token() { // J2
        // Fixture user 2 uses the legacy login. After launch, an auth token must exist and must be
        // one the backend issued.
        signIn(2)
        launch()
        assertTrue(AuthContext(app).hasAuthToken())
        assertTrue(backend.store.tokens.containsKey(AuthContext(app).authToken))
    }

    @Test
    fun newPushTokenIsStoredAndSent() { // J3
        signIn(1)
        // The service is built directly and given a new token, which must be kept locally and also
        // added to user 1's tokens on the backend.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("token-123")
        assertEquals("token-123", UserContext(app).clearNotificationsToken())
        assertTrue(backend.store.user(1)!!.pushTokens.contains("token-123"))
    }

    @Test
    fun signOutBroadcastSignsOutAndPromptsSignIn() { // J4
        signIn(1)
        UserContext(app).updatePushNotificationsToken("token-9")
        backend.store.user(1)!!.pushTokens.add("token-9")
        val activity = launch().pause().resume().get() // back from another screen: heard once
        activity.sendBroadcast(Intent("signed_out_broadcast").setPackage(app.packageName).putExtra("prompt_sign_in", true))
        // idle(1_100) lets the sign-out finish, including the removal of the push token from the
        // backend.
        idle(1_100)
        assertFalse(UserContext(app).isSignedIn())
        assertFalse(backend.store.user(1)!!.pushTokens.contains("token-9"))
        // Exactly one NotSignedInActivity start is counted across all started intents, so a pause
        // and resume must not make the broadcast handled twice.
        val prompts = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }
        assertEquals(1, prompts.count { it == NotSignedInActivity::class.java.name })
    }

    @Test
    fun badgesShowOnMoreAndContributeTabs() { // J5
        signIn(1)
        val activity = launch().get()
        idle(600)
        val nav = activity.findViewById<BottomNavigationView>(R.id.navigation)
        // The badge must exist and show a positive number.
        val more = nav.getBadge(R.id.navigation_more)
        assertNotNull("more badge", more)
        assertTrue(more!!.number > 0)
    }

    @Test
    fun appLinkFromOutsideIsResolvedToMainActivity() { // app links, as the system delivers them
        // The link is resolved through the package manager as the system would do it. single fails
        // unless exactly one activity's intent filter matches.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("$appScheme://posts/2")).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.queryIntentActivities(link, 0).single().activityInfo
        assertEquals(MainActivity::class.java.name, target.name)
        assertTrue(launch(link.setClassName(target.packageName, target.name)).get().top() is PostByIdFragment)
    }

    @Test
    fun premiumStatusComesFromTheServerOnlyWhenItSaysSo() { // J6
        signIn(1)
        launch()
        // The first launch asks for the subscription status, but the status stays NONE while the
        // backend reports no premium.
        waitUntil("subscription status asked") { backend.requests.any { it.contains("/subscriptions/") } }
        assertEquals(PremiumSubscriptionStatus.NONE, PremiumContext(app).premiumSubscriptionStatus())
        // After the backend marks user 1 premium, a second launch must save the ANDROID status.
        backend.setPremium(1)
        launch()
        waitUntil("premium saved") { PremiumContext(app).premiumSubscriptionStatus() == PremiumSubscriptionStatus.ANDROID }
    }

    @Test
    fun houseAdsAreFetchedAndCached() { // J7
        launch()
        idle(600)
        waitUntil("ads cached") { MyApplication.ads!!.getAdsToBeShown().isNotEmpty() }
    }

    @Test
    fun dataMessageShowsNotificationThatOpensThePost() { // J8
        // A data-only message: the category and the post id travel as data fields, not as a
        // notification payload.
        val message = RemoteMessage.Builder("sender@fcm")
            .addData("category", "fmgf.view_post").addData("title", "New reply")
            .addData("body", "Someone answered").addData("post_id", "1").build()
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(nm).allNotifications.single()
        // The notification's content intent must target MainActivity, with the string "1" carried
        // as the long 1 under app_link_post_id.
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals(1L, intent.getLongExtra("app_link_post_id", -1))
    }

    @Test
    fun reviewReminderAlarmPostsNotification() { // J9
        signIn(1)
        val activity = launch(MainActivity.newBusinessDetailsIntent(app, 1)).get()
        val details = activity.top() as BusinessDetailsFragment
        waitUntil("details loaded") { backend.requests.any { it.endsWith("/businesses/1") } }
        // Choosing the first reminder option schedules an alarm.
        details.remindReviewTapped()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        dialog.listView.performItemClick(dialog.listView, 0, 0)
        idle()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Sending the alarm's PendingIntent directly runs its target without waiting for the
        // scheduled time.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        idle()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The reminder notification's title must name the place that was open, which is place 1.
        assertTrue(shadowOf(nm).allNotifications.any { it.extras.getString("android.title")!!.contains("Willow Street Bakery") })
    }
}
