package com.zalvotix.fmgf.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.fmgf.R

/**
 * A RecyclerView adapter over a list of T. Result rows have view type 2; a loading, message or
 * error row shown after them has view type 1 and a holder from [createLoadingHolder].
 */
abstract class AbstractRecyclerViewAdapter<T, H : RecyclerView.ViewHolder>(val context: Context) :
    RecyclerView.Adapter<H>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    var results: List<T>? = null

    private var status: StatusRow? = null

    /** Shows these rows; any loading, message or error row goes away. */
    open fun updateResults(results: List<T>) {
        status = null
        this.results = results
        notifyDataSetChanged()
    }

    fun createLoadingHolder(parent: ViewGroup): MyHolder {
        return LoadingHolder(inflater.inflate(R.layout.row_loading, parent, false))
    }

    /** Replaces the rows with a spinner and the message, or "Loading" when it is null. */
    fun showLoading(message: String?) {
        clearResults()
        status = StatusRow(message ?: context.getString(R.string.loading), true)
        notifyDataSetChanged()
    }

    /** Replaces the rows with the error's message. */
    fun showError(error: Throwable) {
        showMessage(error.localizedMessage ?: "Error")
    }

    /** Replaces the rows with the rows of [addRowBeforeShowingMessage] and then the message. */
    fun showMessage(message: String) {
        clearResults()
        addRowBeforeShowingMessage()
        status = StatusRow(message, false)
        notifyDataSetChanged()
    }

    open fun clearResults() {
        results = null
        status = null
        notifyDataSetChanged()
    }

    /** Hook for rows that stay above a message or error; none by default. */
    open fun addRowBeforeShowingMessage() {
    }

    override fun getItemCount(): Int {
        return (results?.size ?: 0) + (if (status != null) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < (results?.size ?: 0)) ROW_VIEW_TYPE else LOADING_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        if (holder is LoadingHolder) {
            holder.bind(if (position >= (results?.size ?: 0)) status else null)
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    private companion object {
        const val LOADING_VIEW_TYPE = 1
        const val ROW_VIEW_TYPE = 2
    }
}
