package com.zalvotix.fmgf

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.api.service.APIServiceV5
import com.zalvotix.fmgf.fragments.fixUnclickableAfterScroll

/**
 * Base of the activities whose layout includes the toolbar layout (R.layout.toolbar: an androidx
 * Toolbar with id toolbar holding the progress bar progress_bar). The toolbar becomes the action
 * bar as soon as the content is set, unless the theme already gives the window an action bar.
 */
abstract class AbstractToolbarActivity : AppCompatActivity() {

    override fun setContentView(view: View?) {
        super.setContentView(view)
        if (supportActionBar == null) {
            setSupportActionBar()
        }
    }

    /** Makes the layout's toolbar the action bar; does nothing when the layout has none. */
    fun setSupportActionBar() {
        findViewById<Toolbar>(R.id.toolbar)?.let { setSupportActionBar(it) }
    }

    fun api(): APIService = APIService.create(this)

    fun api4(): APIServiceV4 = APIServiceV4.create(this)

    fun api5(): APIServiceV5 = APIServiceV5.create(this)

    fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun toastLong(message: String?) {
        Toast.makeText(this, message ?: "", Toast.LENGTH_LONG).show()
    }

    /** One dialog listing every message, one per line. */
    fun alert(errors: List<String>) {
        AlertDialog.Builder(this)
            .setMessage(errors.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** The field's text without surrounding blanks. */
    fun getText(editText: EditText): String = editText.text.toString().trim()

    /** Shows the spinner in the toolbar. */
    fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    fun hideSoftKeyboard() {
        val view = currentFocus ?: window.decorView
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun fixUnclickableAfterScroll(listView: ListView) {
        listView.fixUnclickableAfterScroll()
    }
}
