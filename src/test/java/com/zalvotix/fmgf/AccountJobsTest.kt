/*
 * Runs the account screens end to end under Robolectric against the fake backend from AppHarness:
 * the sign-in prompt, sign-in and sign-up with their refusals, editing the own profile, the year
 * in review and the paywall. Activities are built by Robolectric from the exact intents the app
 * started, so each test follows the app's own navigation; started() and openFromPrompt() pop
 * intents off the shadow's queue in order, so a test must pull them in the order they were
 * started. Compose screens are driven through the shared compose rule, and results are checked
 * both on screen and in backend.store or backend.requests.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.PremiumSubscriptionStatus
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.fragments.ProfileWrappedFragment
import com.zalvotix.fmgf.views.EditProfileComposeActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Year
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** J10-J12, J55-J58, J67: signing in and up, the own profile, the year in review and the paywall. */
class AccountJobsTest : AppHarness() {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Signed out, the Contribute tab's "Register / Sign In" opens the sign-in prompt. */
    private fun promptFromContributeTab(): Pair<MainActivity, Intent> {
        val activity = launch().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_contribute
        // Lets the tab switch finish so the Contribute screen's button exists before it is looked
        // up.
        idle()
        compose.onNodeWithText("Register / Sign In").performClick()
        return activity to activity.started<NotSignedInActivity>()
    }

    /** Taps one of the prompt's buttons and returns the screen it opens, started as the system would. */
    private inline fun <reified A : Activity> openFromPrompt(prompt: Intent, buttonId: Int): Triple<NotSignedInActivity, Intent, A> {
        // setup() runs the prompt through create, start and resume with the intent the main screen
        // produced.
        val notSignedIn = Robolectric.buildActivity(NotSignedInActivity::class.java, prompt).setup().get()
        notSignedIn.findViewById<Button>(buttonId).performClick()
        // nextStartedActivity removes the intent from the queue, so the next call sees the screen
        // started after it.
        val next = shadowOf(notSignedIn).nextStartedActivity
        assertEquals(A::class.java.name, next.component?.className)
        return Triple(notSignedIn, next, Robolectric.buildActivity(A::class.java, next).setup().get())
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun signedOutContributeTabPromptsSignIn() { // J12
        val (_, prompt) = promptFromContributeTab()
        val notSignedIn = Robolectric.buildActivity(NotSignedInActivity::class.java, prompt).setup().get()
        // The Google button only shows a "not available" toast; the user stays signed out.
        notSignedIn.findViewById<Button>(R.id.not_signed_in_google_button).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not available"))
        assertFalse(UserContext(app).isSignedIn())
    }

    @Test
    fun registeredUserSignsInAndContributeLoads() { // J10
        val (main, prompt) = promptFromContributeTab()
        // The prompt and its intent are kept so the sign-in result can be handed back to them
        // below.
        val (notSignedIn, signInIntent, signIn) = openFromPrompt<SignInActivity>(prompt, R.id.not_signed_in_sign_in_button)
        signIn.type(R.id.sign_in_email, "alice@example.com")
        signIn.type(R.id.sign_in_password, "gluten-free-1")
        signIn.findViewById<Button>(R.id.sign_in_button).performClick()
        idle()
        // A successful sign-in closes the screen with RESULT_OK and stores user 1 as the signed-in
        // user.
        assertTrue(signIn.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        assertEquals(1L, UserContext(app).signedInUser?.userId)
        // The prompt closes with OK and the Contribute tab reloads for the signed-in user.
        shadowOf(notSignedIn).receiveResult(signInIntent, Activity.RESULT_OK, null)
        assertTrue(notSignedIn.isFinishing)
        // The main screen gets the prompt's OK result, after which it must fetch the Contribute
        // data again.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, null)
        idle()
        assertTrue(backend.requests.any { it.endsWith("/api/v4/contribute") })
        compose.onNodeWithText("Edit Profile").assertExists()
    }

    @Test
    fun newUserSignsUp() { // J11
        val (_, prompt) = promptFromContributeTab()
        val (_, _, signUp) = openFromPrompt<SignUpActivity>(prompt, R.id.not_signed_in_sign_up_button)
        signUp.type(R.id.sign_up_name, "Erin Example")
        signUp.type(R.id.sign_up_email, "erin@example.com")
        signUp.type(R.id.sign_up_password, "secret-erin")
        signUp.findViewById<Button>(R.id.sign_up_button).performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).resultCode)
        // single() fails unless exactly one stored account has this email, so it proves one
        // account was created.
        val created = backend.store.users.single { it.email == "erin@example.com" }
        assertEquals(created.id, UserContext(app).signedInUser?.userId)
        assertEquals("Erin Example", created.name)
    }

    @Test
    fun signInAndSignUpRefuseEmptyWrongAndTakenInput() { // J10, J11: the checks made
        val (_, prompt) = promptFromContributeTab()
        val (_, _, signIn) = openFromPrompt<SignInActivity>(prompt, R.id.not_signed_in_sign_in_button)
        val button = signIn.findViewById<Button>(R.id.sign_in_button)
        signIn.type(R.id.sign_in_email, "alice@example.com")
        // Only the email is filled in, so the app refuses before calling the server, which the
        // request check below confirms.
        button.performClick()
        assertEquals("Email and password are required", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests.any { it.contains("sign-in") })

        signIn.type(R.id.sign_in_password, "wrong-password")
        button.performClick()
        // The wrong password goes to the server; after the refusal the button is enabled again for
        // a retry.
        idle()
        assertEquals("The email or password is incorrect.", ShadowToast.getTextOfLatestToast())
        assertTrue(button.isEnabled)
        assertFalse(UserContext(app).isSignedIn())

        val (_, _, signUp) = openFromPrompt<SignUpActivity>(prompt, R.id.not_signed_in_sign_up_button)
        signUp.type(R.id.sign_up_name, "Al")
        signUp.type(R.id.sign_up_email, "no-at-sign")
        signUp.findViewById<Button>(R.id.sign_up_button).performClick()
        // Sign-up collects every failed check into one dialog, one per line, in the order email,
        // name, password; "Al" has two letters against the minimum of three.
        val alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        assertEquals("Please enter a valid email address\nName must be at least 3 characters\nPassword is required", alert)

        signUp.type(R.id.sign_up_name, "Alice Again")
        signUp.type(R.id.sign_up_email, "alice@example.com")
        signUp.type(R.id.sign_up_password, "another-one")
        signUp.findViewById<Button>(R.id.sign_up_button).performClick()
        idle()
        assertEquals("An account with this email already exists.", ShadowToast.getTextOfLatestToast())
        // The taken email creates no second account.
        assertEquals(1, backend.store.users.count { it.email == "alice@example.com" })
        assertFalse(UserContext(app).isSignedIn())
    }

    /** The app link to edit the profile opens the edit screen (after its short delay) for [userId]. */
    private fun openEditProfile(userId: Long): EditProfileComposeActivity {
        signIn(userId)
        val main = launch(MainActivity.newEditProfileIntent(app)).get()
        // The wait covers the delay before the edit screen is started.
        idle(600)
        val started = main.started<EditProfileComposeActivity>()
        return Robolectric.buildActivity(EditProfileComposeActivity::class.java, started).setup().get()
    }

    /** From the profile: opens the row showing [rowText], types [value] and taps [save]. */
    private fun editField(rowText: String, value: String, save: String) {
        openRow(rowText)
        // onNode expects exactly one editable field on the screen; performTextReplacement replaces
        // its whole text.
        compose.onNode(hasSetTextAction()).performTextReplacement(value)
        compose.onNodeWithText(save).performClick()
    }

    /** The profile screen is taller than the test's screen: a row is scrolled to before it is tapped. */
    private fun openRow(text: String) {
        // Scrolling first brings a row below the fold into view, so the click lands on it.
        compose.onNodeWithText(text).performScrollTo().performClick()
    }

    /** The next screen the activity started, skipping the system's (the location permission prompt). */
    private inline fun <reified A : Activity> Activity.started(): Intent {
        // Each loop pops one started intent and drops those of other classes; it throws once the
        // queue is empty.
        while (true) {
            val next = shadowOf(this).nextStartedActivity ?: throw AssertionError("${A::class.java.simpleName} not started")
            if (next.component?.className == A::class.java.name) return next
        }
    }

    private fun EditProfileComposeActivity.back() {
        // Back goes through the dispatcher as the system button would; waiting for idle lets the
        // profile recompose before the next check.
        onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
    }

    /**
     * Matches sliders, the nodes that accept a SetProgress action.
     */
    private val setProgress = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)

    @Test
    fun editProfileUploadsPhotoFromGallery() { // J55
        val edit = openEditProfile(1)
        compose.onNodeWithText("Alice Moreno").assertExists()
        compose.onNodeWithText("https://alice.example.com").assertExists()
        compose.onNodeWithText("Change Profile Photo").performClick()
        // The photo picker must be started for a result, for images only.
        val pick = shadowOf(edit).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals("image/*", pick.type)

        val photo = Uri.parse("content://media/external/images/media/7")
        // A 40 by 30 PNG is built in memory and served by the content resolver for the picked URI,
        // so the upload reads real image bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png) }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photo))
        compose.waitForIdle()
        // The upload stores the image and raises the picture version to 2; the test expects
        // exactly two profile fetches.
        assertTrue(backend.store.images.containsKey("users/1"))
        assertEquals(2, backend.store.user(1)!!.pictureVersion)
        assertEquals(2, backend.requests.count { it == "GET /api/v4/users/me" })
        compose.onNodeWithText("Change Profile Photo").assertExists()
    }

    @Test
    fun editedBioIsWhatTheProfileReadsNext() { // J56
        val edit = openEditProfile(1)
        // The bio is saved on the server at once; after going back the profile shows the new text.
        editField("Celiac since 2015. Always hunting for a safe croissant.", "Baker of safe croissants.", "Save Bio")
        assertEquals("Baker of safe croissants.", backend.store.user(1)!!.bio)
        edit.back()
        compose.onNodeWithText("Baker of safe croissants.").assertExists()
    }

    @Test
    fun takenHandleAndEmailAreRefusedAndAnEmptyBioClearsIt() { // J56: the checks made
        val edit = openEditProfile(1)
        // "bobl" is another user's handle, so the save is refused with a dialog and the stored
        // handle stays unchanged.
        editField("alicem", "bobl", "Save Username")
        compose.onNodeWithText("That username is already taken.").assertExists()
        compose.onNodeWithText("Ok").performClick()
        assertEquals("alicem", backend.store.user(1)!!.handle)
        edit.back()

        editField("alice@example.com", "bob@example.com", "Save Email")
        compose.onNodeWithText("An account with this email already exists.").assertExists()
        compose.onNodeWithText("Ok").performClick()
        // The email kept on the device stays the old one after the refusal.
        assertEquals("alice@example.com", UserContext(app).signedInUser?.email)
        edit.back()

        // An empty bio is stored as null, and the profile row falls back to its "Bio" label.
        editField("Celiac since 2015. Always hunting for a safe croissant.", "", "Save Bio")
        assertNull(backend.store.user(1)!!.bio)
        edit.back()
        compose.onNodeWithText("Celiac since 2015. Always hunting for a safe croissant.").assertDoesNotExist()
        compose.onNodeWithText("Bio").assertExists()
    }

    @Test
    fun dietaryProfileAnswersAreSavedAndShown() { // J57
        val edit = openEditProfile(4)
        openRow("Why gluten-free")
        // Saving with no reason chosen shows a prompt instead of a request.
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Please select a reason").assertExists()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("have").assertExists() // the shown "I", kept
        // Picks the reason dropdown by its place among clickable nodes, so adding a clickable
        // element above it changes the index.
        compose.onAllNodes(hasClickAction())[1].performClick()
        compose.onNodeWithText("celiac disease").performClick()
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Saved!").assertExists()
        compose.onNodeWithText("OK").performClick()
        edit.back()

        openRow("Symptoms")
        // On the symptoms screen the first clickable node is the dropdown box and the last is the
        // save button.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        compose.onNodeWithText("Sometimes").performClick()
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        compose.onNodeWithText("Saved!").assertExists()
        edit.back()

        openRow("Cross-contact")
        // Sets the only slider on the screen to 3.
        compose.onNode(setProgress).performSemanticsAction(SemanticsActions.SetProgress) { it(3f) }
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        compose.onNodeWithText("Saved!").assertExists()
        edit.back()

        openRow("Other dietary preferences")
        // This screen has more than one slider; the second is set to 2.
        compose.onAllNodes(setProgress)[1].performSemanticsAction(SemanticsActions.SetProgress) { it(2f) }
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        compose.onNodeWithText("Saved!").assertExists()
        edit.back()

        val dave = backend.store.user(4)!!
        // The stored answers must match what was picked: identity 0 and reason 1, symptomatic 2,
        // cross-contact 3, and diet "2" at 2.0.
        assertEquals(0 to 1, dave.gfIdentityId to dave.gfReasonId)
        assertEquals(2L, dave.symptomaticId)
        assertEquals(3, dave.crossContactId)
        assertEquals(mapOf("2" to 2.0), dave.otherDiets.toMap())
        compose.onNodeWithText("I have celiac disease").assertExists()
        compose.onNodeWithText("Sometimes").assertExists()
        compose.onNodeWithText("Only dedicated gluten-free places").assertExists()
        compose.onNodeWithText("Vegan").assertExists()
    }

    @Test
    fun yearInReviewShowsThisYearsCounts() { // J58
        signIn(1)
        val main = launch(MainActivity.newProfileWrappedIntent(app)).get()
        assertTrue(main.top() is ProfileWrappedFragment)
        assertTrue(backend.requests.contains("GET /api/v4/users/me/wrapped"))
        // The heading names the current year, so the expected text is built from Year.now() at run
        // time.
        compose.onNodeWithText("Your ${Year.now().value} in gluten-free").assertExists()
        compose.onNodeWithText("Reviews").assertExists()
    }

    @Test
    fun yearInReviewAppLinkOpensIt() { // J58 from its app link
        signIn(1)
        // appScheme comes from the harness; the profile/wrapped path must open the year in review.
        val main = launch(Intent(Intent.ACTION_VIEW, Uri.parse("$appScheme://profile/wrapped"), app, MainActivity::class.java)).get()
        assertTrue(main.top() is ProfileWrappedFragment)
    }

    @Test
    fun paywallSaysBillingIsUnavailableAndTheUserStaysUnpaid() { // J67
        signIn(1)
        val main = launch(MainActivity.newUpgradeNowIntent(app)).get()
        val started = main.started<PremiumPaywallActivity>()
        // The paywall receives the source id of the app link that opened it.
        assertEquals("app_link_upgrade_now_a_001", started.getStringExtra("source_id"))
        val paywall = Robolectric.buildActivity(PremiumPaywallActivity::class.java, started).setup().get()
        // Billing answers asynchronously; waitUntil polls until the info text shows the refusal.
        waitUntil("billing answered") {
            paywall.findViewById<android.widget.TextView>(R.id.premium_paywall_store_monthly_info).text.startsWith("Premium cannot be purchased")
        }
        assertTrue(paywall.findViewById<android.widget.TextView>(R.id.premium_paywall_store_monthly_info).text.contains("not available"))
        // With billing unavailable the buy button stays disabled, the paywall stays open and no
        // subscription is recorded.
        assertFalse(paywall.findViewById<Button>(R.id.premium_paywall_button).isEnabled)
        assertFalse(paywall.isFinishing)
        assertEquals(PremiumSubscriptionStatus.NONE, PremiumContext(app).premiumSubscriptionStatus())
    }
}
