/*
 * Binds a RecyclerView of a business's tips. Rows of view type 2 get a MyTipHolder showing the
 * date, tip text, author and profile picture, and any other type gets the base class's loading
 * holder. A tap on a tip row hands the tip bound at that moment to tipTapped.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.LocalBusinessTip
import com.zalvotix.fmgf.util.DateFormatter
import com.squareup.picasso.Picasso
import java.util.Date

/**
 * Tip rows, drawn as the "Latest Tips" rows of a business's details. The base class gives result
 * rows view type 2.
 */
class LocalBusinessTipRecyclerViewAdapter(
    context: Context,
    private val tipTapped: (LocalBusinessTip) -> Unit
) : AbstractRecyclerViewAdapter<LocalBusinessTip, MyHolder>(context) {

    /**
     * Captured once when the adapter is built, so relative dates count from then, not from when a
     * row binds.
     */
    private val now = Date()

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        when (holder.itemViewType) {
            // Only tip rows are bound here; the loading row is bound by the base class.
            2 -> results?.get(position)?.let { (holder as MyTipHolder).bindTip(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = when (viewType) {
        2 -> MyTipHolder(inflater.inflate(R.layout.row_business_tip, parent, false))
        else -> createLoadingHolder(parent)
    }

    inner class MyTipHolder(v: View) : MyHolder(v) {
        /**
         * Kept so that onClick passes the tip bound now, since holders are reused for other
         * positions.
         */
        private var tip: LocalBusinessTip? = null
        private val mDate: TextView = v.findViewById(R.id.row_business_tip_date)
        private val mTip: TextView = v.findViewById(R.id.row_business_tip)
        private val mUserName: TextView = v.findViewById(R.id.row_business_tip_user_name)
        private val mUserLabel: TextView = v.findViewById(R.id.row_business_tip_user_label)
        private val mPicture: ImageView = v.findViewById(R.id.row_business_tip_profile_picture)

        init {
            v.setOnClickListener(this)
        }

        fun bindTip(tip: LocalBusinessTip) {
            this.tip = tip
            mDate.text = DateFormatter.relativelyFormatted(tip.createdEpochMillis, now)
            mTip.text = tip.tip

            val user = tip.user
            // A missing or blank name shows "User".
            mUserName.text = user.name?.takeIf { it.isNotBlank() } ?: "User"
            mUserLabel.text = user.label
            // The label row is hidden only when there is no label at all; an empty label stays
            // visible.
            mUserLabel.visibility = if (user.label == null) View.GONE else View.VISIBLE

            // Cancelling the pending load and clearing the image stops a reused holder from
            // showing, or later receiving, the previous tip's picture.
            Picasso.get().cancelRequest(mPicture)
            mPicture.setImageDrawable(null)
            user.profilePictureUrl?.let {
                val thumbnailSize = context.resources.getDimensionPixelSize(R.dimen.profile_picture_thumbnail)
                // The thumbnail size in pixels goes on the URL as a suffix, e.g. 120 gives
                // "=s120-c".
                Picasso.get().load("$it=s$thumbnailSize-c").into(mPicture)
            }
        }

        override fun onClick(v: View) {
            // A tap before any bind does nothing.
            tip?.let { tipTapped(it) }
        }
    }
}
