package com.zalvotix.fmgf.adapters

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.zalvotix.fmgf.R

/**
 * The one status row the list adapters show in place of results: a loading message with a
 * spinner, or a message or error without one.
 */
internal class StatusRow(val message: String, val loading: Boolean)

/**
 * Holder of the row_loading layout, made by createLoadingHolder. The adapter bases bind it
 * themselves, so subclasses need not: with no status row it shows the spinner and "Loading".
 */
internal class LoadingHolder(v: View) : MyHolder(v) {
    private val progressBar: ProgressBar = v.findViewById(R.id.row_loading_progress_bar)
    private val text: TextView = v.findViewById(R.id.row_loading_text)

    fun bind(status: StatusRow?) {
        if (status == null) {
            progressBar.visibility = View.VISIBLE
            text.setText(R.string.loading)
        } else {
            progressBar.visibility = if (status.loading) View.VISIBLE else View.GONE
            text.text = status.message
        }
    }
}
