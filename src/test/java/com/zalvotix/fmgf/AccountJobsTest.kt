package com.zalvotix.fmgf

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvotix.fmgf.context.persisted.UserContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        idle()
        compose.onNodeWithText("Register / Sign In").performClick()
        val prompt = shadowOf(activity).nextStartedActivity
        assertEquals(NotSignedInActivity::class.java.name, prompt.component?.className)
        return activity to prompt
    }

    /** Taps one of the prompt's buttons and returns the screen it opens, started as the system would. */
    private inline fun <reified A : Activity> openFromPrompt(prompt: Intent, buttonId: Int): Pair<NotSignedInActivity, A> {
        val notSignedIn = Robolectric.buildActivity(NotSignedInActivity::class.java, prompt).setup().get()
        notSignedIn.findViewById<Button>(buttonId).performClick()
        val next = shadowOf(notSignedIn).nextStartedActivity
        assertEquals(A::class.java.name, next.component?.className)
        return notSignedIn to Robolectric.buildActivity(A::class.java, next).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun signedOutContributeTabPromptsSignIn() { // J12
        val (_, prompt) = promptFromContributeTab()
        val notSignedIn = Robolectric.buildActivity(NotSignedInActivity::class.java, prompt).setup().get()
        notSignedIn.findViewById<Button>(R.id.not_signed_in_google_button).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not available"))
        assertFalse(UserContext(app).isSignedIn())
    }

    @Test
    fun registeredUserSignsInAndContributeLoads() { // J10
        val (main, prompt) = promptFromContributeTab()
        val (notSignedIn, signIn) = openFromPrompt<SignInActivity>(prompt, R.id.not_signed_in_sign_in_button)
        signIn.type(R.id.sign_in_email, "alice@example.com")
        signIn.type(R.id.sign_in_password, "gluten-free-1")
        signIn.findViewById<Button>(R.id.sign_in_button).performClick()
        idle()
        assertTrue(signIn.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        assertEquals(1L, UserContext(app).signedInUser?.userId)
        // The prompt closes with OK and the Contribute tab reloads for the signed-in user.
        shadowOf(notSignedIn).receiveResult(shadowOf(notSignedIn).peekNextStartedActivity() ?: Intent(app, SignInActivity::class.java), Activity.RESULT_OK, null)
        assertTrue(notSignedIn.isFinishing)
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, null)
        idle()
        assertTrue(backend.requests.any { it.endsWith("/api/v4/contribute") })
        compose.onNodeWithText("Edit Profile").assertExists()
    }

    @Test
    fun newUserSignsUp() { // J11
        val (_, prompt) = promptFromContributeTab()
        val (_, signUp) = openFromPrompt<SignUpActivity>(prompt, R.id.not_signed_in_sign_up_button)
        signUp.type(R.id.sign_up_name, "Erin Example")
        signUp.type(R.id.sign_up_email, "erin@example.com")
        signUp.type(R.id.sign_up_password, "secret-erin")
        signUp.findViewById<Button>(R.id.sign_up_button).performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).resultCode)
        val created = backend.store.users.single { it.email == "erin@example.com" }
        assertEquals(created.id, UserContext(app).signedInUser?.userId)
        assertEquals("Erin Example", created.name)
    }

    @Test
    fun signInAndSignUpRefuseEmptyWrongAndTakenInput() { // J10, J11: the checks made
        val (_, prompt) = promptFromContributeTab()
        val (_, signIn) = openFromPrompt<SignInActivity>(prompt, R.id.not_signed_in_sign_in_button)
        val button = signIn.findViewById<Button>(R.id.sign_in_button)
        signIn.type(R.id.sign_in_email, "alice@example.com")
        button.performClick()
        assertEquals("Email and password are required", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests.any { it.contains("sign-in") })

        signIn.type(R.id.sign_in_password, "wrong-password")
        button.performClick()
        idle()
        assertEquals("The email or password is incorrect.", ShadowToast.getTextOfLatestToast())
        assertTrue(button.isEnabled)
        assertFalse(UserContext(app).isSignedIn())

        val (_, signUp) = openFromPrompt<SignUpActivity>(prompt, R.id.not_signed_in_sign_up_button)
        signUp.type(R.id.sign_up_name, "Al")
        signUp.type(R.id.sign_up_email, "no-at-sign")
        signUp.findViewById<Button>(R.id.sign_up_button).performClick()
        val alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        assertEquals("Please enter a valid email address\nName must be at least 3 characters\nPassword is required", alert)

        signUp.type(R.id.sign_up_name, "Alice Again")
        signUp.type(R.id.sign_up_email, "alice@example.com")
        signUp.type(R.id.sign_up_password, "another-one")
        signUp.findViewById<Button>(R.id.sign_up_button).performClick()
        idle()
        assertEquals("An account with this email already exists.", ShadowToast.getTextOfLatestToast())
        assertEquals(1, backend.store.users.count { it.email == "alice@example.com" })
        assertFalse(UserContext(app).isSignedIn())
    }
}
