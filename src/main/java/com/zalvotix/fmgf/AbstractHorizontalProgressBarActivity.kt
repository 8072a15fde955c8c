/*
 * Shared helpers for screens that show a progress bar from their own layout; each method acts on
 * this activity or on a view handed in, and none keeps state between calls.
 */
package com.zalvotix.fmgf

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalvotix.fmgf.api.service.APIService

/**
 * Base of the sign-in and sign-up screens, which show their work on a horizontal progress bar of
 * their own layout.
 */
abstract class AbstractHorizontalProgressBarActivity : AppCompatActivity() {

    /**
     * Builds a new service with this activity as its context on each call.
     */
    fun api(): APIService = APIService.create(this)

    fun toastLong(message: String?) {
        // A null message still shows a toast, with empty text.
        Toast.makeText(this, message ?: "", Toast.LENGTH_LONG).show()
    }

    /** One dialog listing every message, one per line. */
    fun alert(errors: List<String>) {
        AlertDialog.Builder(this)
            .setMessage(errors.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showProgressBar(progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgressBar(progressBar: ProgressBar) {
        // INVISIBLE keeps the bar's space, so the layout does not shift when it hides.
        progressBar.visibility = View.INVISIBLE
    }

    fun hideSoftKeyboard() {
        // With nothing focused, the window's decor view still supplies a token for the keyboard
        // call.
        val view = currentFocus ?: window.decorView
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun openInBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
