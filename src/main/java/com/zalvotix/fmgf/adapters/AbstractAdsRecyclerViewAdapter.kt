package com.zalvotix.fmgf.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.context.persisted.AdContext
import com.zalvotix.fmgf.domain.Ad
import com.zalvotix.fmgf.transfer.DeviceSize

/**
 * A RecyclerView adapter whose rows mix T values with house ads (domain.Ad). By default, T rows
 * have view type 2, ads 3 (holder from [getAdViewHolder]) and a loading, message or error row 1
 * (holder from [createLoadingHolder]). Premium users get no ads.
 */
abstract class AbstractAdsRecyclerViewAdapter<T, H : RecyclerView.ViewHolder>(
    val context: Context,
    val deviceSize: DeviceSize?,
) : RecyclerView.Adapter<H>() {

    constructor(context: Context) : this(context, null)

    val inflater: LayoutInflater = LayoutInflater.from(context)

    var results: MutableList<Any>? = null

    /**
     * Shows these rows with ads placed among them: the first at [getFirstIndexForAd], then one
     * after every minRowsBetweenAds rows (the ads server's value), each ad at most once.
     */
    open fun updateResults(results: List<T>) {
        val rows = results.mapTo(mutableListOf<Any>()) { it as Any }
        val ads = adsForList()
        if (ads.isNotEmpty()) {
            val rowsBetweenAds = AdContext(context).minRowsBetweenAds.coerceAtLeast(1)
            var index = getFirstIndexForAd(results)
            var next = 0
            while (next < ads.size && index >= 0 && index <= rows.size) {
                rows.add(index, ads[next])
                next++
                index += rowsBetweenAds + 1
            }
        }
        this.results = rows
        notifyDataSetChanged()
    }

    /** Shows these rows as they are, with no ads. */
    fun updateResultsNoAds(results: MutableList<T>) {
        this.results = results.mapTo(mutableListOf<Any>()) { it as Any }
        notifyDataSetChanged()
    }

    /** Position of the first ad in a list of these results; by default the third row. */
    open fun getFirstIndexForAd(results: List<T>): Int {
        return 2
    }

    /** One creative of each ad that may be shown now, in random order. */
    private fun adsForList(): List<Ad> {
        val ads = MyApplication.ads?.getAdsToBeShown() ?: return emptyList()
        return ads.groupBy { it.externalId }.values.map { it.random() }.shuffled()
    }

    fun createLoadingHolder(parent: ViewGroup): MyHolder {
        return LoadingHolder(inflater.inflate(R.layout.row_loading, parent, false))
    }

    /** A holder for an ad row, sized for the device (or the display when no size was given). */
    fun getAdViewHolder(parent: ViewGroup): MyHolder {
        val view = inflater.inflate(R.layout.row_ad, parent, false)
        val metrics = context.resources.displayMetrics
        val width = deviceSize?.widthPixels ?: metrics.widthPixels
        val height = deviceSize?.heightPixels ?: metrics.heightPixels
        return MyAdHolder(view, width, height, context)
    }

    /** Replaces the rows with a spinner and the message, or "Loading" when it is null. */
    fun showLoading(message: String?) {
        results = mutableListOf(StatusRow(message ?: context.getString(R.string.loading), true))
        notifyDataSetChanged()
    }

    /** Replaces the rows with the error's message. */
    fun showError(error: Throwable) {
        showMessage(error.localizedMessage ?: "Error")
    }

    /** Replaces the rows with the rows of [addRowBeforeShowingMessage] and then the message. */
    fun showMessage(message: String) {
        results = mutableListOf()
        addRowBeforeShowingMessage()
        results?.add(StatusRow(message, false))
        notifyDataSetChanged()
    }

    open fun clearResults() {
        results = null
        notifyDataSetChanged()
    }

    /** Hook for rows that stay above a message or error; they are added to [results]. */
    open fun addRowBeforeShowingMessage() {
    }

    override fun getItemCount(): Int {
        return results?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return when (results?.get(position)) {
            is Ad -> AD_VIEW_TYPE
            is StatusRow -> LOADING_VIEW_TYPE
            else -> ROW_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        if (holder is LoadingHolder) {
            holder.bind(results?.getOrNull(position) as? StatusRow)
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    private companion object {
        const val LOADING_VIEW_TYPE = 1
        const val ROW_VIEW_TYPE = 2
        const val AD_VIEW_TYPE = 3
    }
}
