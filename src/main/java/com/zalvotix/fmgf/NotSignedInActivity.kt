/*
 * Shows sign-in and sign-up buttons that open SignInActivity and SignUpActivity for a result. When
 * either returns RESULT_OK, this screen passes RESULT_OK on to its own caller and closes. Any
 * other outcome leaves it open so the user can try again.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.zalvotix.fmgf.databinding.ActivityNotSignedInBinding

/**
 * Asks a signed-out user to sign in or sign up. A successful sign-in or sign-up closes this screen
 * with RESULT_OK, so the caller can reload for the signed-in user.
 */
class NotSignedInActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, NotSignedInActivity::class.java)
        }

        /**
         * Callers start this screen for a result with this code, 4410; the other two codes tell
         * apart the results of the sign-in and sign-up screens opened from here.
         */
        fun requestCode(): Int = NOT_SIGNED_IN_REQUEST_CODE

        private const val NOT_SIGNED_IN_REQUEST_CODE = 4410
        private const val SIGN_IN_REQUEST_CODE = 4411
        private const val SIGN_UP_REQUEST_CODE = 4412
    }

    private lateinit var binding: ActivityNotSignedInBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotSignedInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findViewById<Toolbar>(R.id.toolbar)?.let { setSupportActionBar(it) }
        supportActionBar?.title = "Sign In"

        binding.notSignedInSignInButton.setOnClickListener {
            startActivityForResult(SignInActivity.newIntent(this), SIGN_IN_REQUEST_CODE)
        }

        binding.notSignedInSignUpButton.setOnClickListener {
            startActivityForResult(SignUpActivity.newIntent(this), SIGN_UP_REQUEST_CODE)
        }

        // Google sign-in is an outside service that this build does not include.
        binding.notSignedInGoogleButton.setOnClickListener {
            Toast.makeText(this, "Sign in with Google is not available. Please sign in with your email.", Toast.LENGTH_LONG).show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A canceled sign-in or sign-up, or a result for some other code, goes to the default
        // handling and the screen stays.
        if ((requestCode == SIGN_IN_REQUEST_CODE || requestCode == SIGN_UP_REQUEST_CODE) &&
            resultCode == Activity.RESULT_OK
        ) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
