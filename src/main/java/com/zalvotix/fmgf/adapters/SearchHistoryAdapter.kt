/*
 * Lists past searches in a RecyclerView. Result rows are inflated from row_history and bound from
 * the base class's results list, and any other view type gets the base class's loading row. Each
 * row holder keeps the record it was last bound to, so a tap on the row hands that record to the
 * recordTapped callback given to the constructor.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.domain.SearchHistoryRecord
import com.zalvotix.fmgf.util.DateFormatter
import java.util.Date

/**
 * Past searches, newest first: the query and when it was searched. The base class gives result
 * rows view type 2.
 */
class SearchHistoryAdapter(
    context: Context,
    private val recordTapped: (SearchHistoryRecord) -> Unit
) : AbstractRecyclerViewAdapter<SearchHistoryRecord, MyHolder>(context) {

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        when (holder.itemViewType) {
            // A null results list leaves the row unbound. Other view types, such as the loading
            // row, need no binding here.
            2 -> results?.get(position)?.let { (holder as MyHistoryHolder).bindRecord(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = when (viewType) {
        // Any view type other than 2 falls back to the loading row.
        2 -> MyHistoryHolder(inflater.inflate(R.layout.row_history, parent, false))
        else -> createLoadingHolder(parent)
    }

    inner class MyHistoryHolder(v: View) : MyHolder(v) {
        /**
         * Kept so onClick reports the record this recycled row currently shows; it is null until
         * the first bind.
         */
        private var record: SearchHistoryRecord? = null
        private val mTitle: TextView = v.findViewById(R.id.row_history_title)
        private val mSubtitle: TextView = v.findViewById(R.id.row_history_subtitle)

        init {
            // The holder itself is the click listener, so taps on the whole row reach onClick
            // below.
            v.setOnClickListener(this)
        }

        fun bindRecord(record: SearchHistoryRecord) {
            this.record = record
            mTitle.text = record.query
            // The relative time is computed against the clock at bind time, so the text only
            // changes when the row is bound again.
            mSubtitle.text = DateFormatter.relativelyFormatted(record.epochMillis, Date())
        }

        override fun onClick(v: View) {
            // A tap before the first bind sends nothing.
            record?.let { recordTapped(it) }
        }
    }
}
