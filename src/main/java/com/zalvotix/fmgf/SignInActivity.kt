/*
 * Signs a user in with email and password. onCreate routes both the button and the password
 * field's Done action to signIn. signIn checks the fields, disables the button, shows the progress
 * bar and calls the API on an IO thread, with results delivered on the main thread. A token with
 * an error re-enables the button and shows the message. A token with both id and apiKey is stored
 * through UserContext as the signed-in user, and the activity finishes with RESULT_OK for its
 * caller. The forgot-password button opens a reset page in the browser.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo

import com.zalvotix.fmgf.api.data.UserSignIn
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.databinding.ActivitySignInBinding
import com.zalvotix.fmgf.domain.SignedInUser

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignInActivity : AbstractHorizontalProgressBarActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SignInActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate before any listener is attached, so every handler below can read it.
     */
    private lateinit var binding: ActivitySignInBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.signInButton.setOnClickListener {
            signIn()
        }

        binding.signInForgotPasswordButton.setOnClickListener {
            forgotPassword()
        }

        // Returning true consumes Done so the keyboard takes no default action; any other action
        // returns false and is left to the system.
        binding.signInPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                signIn()
                true
            }
            else {
                false
            }
        }
    }

    private fun signIn() {
        hideSoftKeyboard()

        val email = binding.signInEmail.text.toString()
        val password = binding.signInPassword.text.toString()

        // Blank means empty or whitespace only; neither field is trimmed, so the values sent keep
        // any surrounding spaces.
        if (email.isBlank() || password.isBlank()) {
            toastLong("Email and password are required")
            return
        }

        val userSignIn = UserSignIn()
        userSignIn.email = email
        userSignIn.password = password

        showProgressBar(binding.horizontalProgressBar)
        // Disabling the button stops a second tap from starting a parallel request; only an error
        // token or a failure re-enables it.
        binding.signInButton.isEnabled = false

        api().signIn(userSignIn)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ token ->
                hideProgressBar(binding.horizontalProgressBar)
                // Only the first error entry's value is shown; a null errors list or a null value
                // falls through to the run branch and is treated as success.
                token.errors?.first()?.value?.let { errorMessage ->
                    toastLong(errorMessage)
                    binding.signInButton.isEnabled = true
                } ?: run {
                    val id = token.id
                    val apiKey = token.apiKey

                    if (id != null && apiKey != null) {
                        val user = SignedInUser(
                            id = id,
                            apiKey = apiKey,
                            email = token.email,
                            celiac = token.celiac,
                            profilePictureUrl = token.profilePictureUrl
                        )
                        UserContext(this).setSignedIn(user)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }) { e ->
                hideProgressBar(binding.horizontalProgressBar)
                binding.signInButton.isEnabled = true
                toastLong(e.localizedMessage)
            }
    }

    private fun forgotPassword() {
        openInBrowser("https://www.sample-app.example/reset-password")
    }
}
