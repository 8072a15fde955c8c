/*
 * Registers a new account. signUp trims and validates email, name and password, collects every
 * problem and shows them together in one alert. Only when there are no problems does it send a
 * UserRegister to the API, with the button disabled and the progress bar shown. The response is
 * handled as in sign-in: an error message re-enables the button. A token with id and apiKey is
 * stored as the signed-in user, logged to analytics when the server reports a newly created
 * account, and returned to the caller with RESULT_OK. The password field's Done action only hides
 * the keyboard rather than submitting.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo

import com.zalvotix.fmgf.api.data.UserRegister
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.databinding.ActivitySignUpBinding
import com.zalvotix.fmgf.domain.SignedInUser

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignUpActivity : AbstractHorizontalProgressBarActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SignUpActivity::class.java)
        }
    }

    private lateinit var binding: ActivitySignUpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Unlike sign-in, Done never submits here; it hides the keyboard and consumes the action.
        binding.signUpPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideSoftKeyboard()
                true
            }
            else {
                false
            }
        }

        binding.signUpButton.setOnClickListener {
            signUp()
        }
    }

    private fun signUp() {
        val email = binding.signUpEmail.text.toString().trim()
        val name = binding.signUpName.text.toString().trim()
        val password = binding.signUpPassword.text.toString().trim()

        // Errors accumulate instead of returning at the first one. For example, email "ab", name "
        // Jo " and an empty password produce three messages, because the trimmed name "Jo" has
        // only 2 characters.
        val errors = mutableListOf<String>()

        if (email.isBlank()) {
            errors.add("Email is required")
        }
        else if (!email.contains("@")) {
            errors.add("Please enter a valid email address")
        }

        if (name.isBlank()) {
            errors.add("Name is required")
        }
        else if (name.length < 3) {
            errors.add("Name must be at least 3 characters")
        }

        if (password.isBlank()) {
            errors.add("Password is required")
        }

        if (errors.isNotEmpty()) {
            alert(errors)
            return
        }

        // Arguments go in the order email, password, name, all already trimmed.
        val userRegister = UserRegister(email, password, name)
        showProgressBar(binding.horizontalProgressBar)
        binding.signUpButton.isEnabled = false

        api().signUp(userRegister)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ token ->
                hideProgressBar(binding.horizontalProgressBar)
                // Only the first error's value is shown; a null errors list or a null value is
                // treated as success.
                token.errors?.first()?.value?.let { errorMessage ->
                    toastLong(errorMessage)
                    binding.signUpButton.isEnabled = true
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

                        // newUserCreated is a nullable Boolean, so null counts as false; analytics
                        // is nullable too, so logging is skipped when it is absent.
                        if ((token.newUserCreated != null) && token.newUserCreated!!) {
                            MyApplication.analytics?.logNewUserCreated("email")
                        }

                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }) { e ->
                hideProgressBar(binding.horizontalProgressBar)
                binding.signUpButton.isEnabled = true
                toastLong(e.localizedMessage)
            }
    }
}
