/*
 * Binds review rows from row_business_review for view type 2, looking each view up by id at every
 * bind rather than caching it. bindReview sets the rating, relative date, address, comment, owner
 * response, user name, picture, label and badges, then bindRatings and bindLikes fill the extra
 * sections. Every optional part is set to GONE or VISIBLE explicitly, so a recycled row never
 * keeps the previous review's state. The holder keeps its bound review for the click listener,
 * which passes it to reviewTapped.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.domain.UserBadges
import com.zalvotix.fmgf.util.DateFormatter
import com.zalvotix.fmgf.views.ReviewRatingDisplayView
import com.zalvotix.fmgf.views.ReviewRatingSize
import com.zalvotix.fmgf.views.ReviewRatingType
import com.zalvotix.fmgf.views.TypedReviewRating
import com.squareup.picasso.Picasso
import java.util.Date

/**
 * Review rows, drawn as the "Latest Reviews" rows of a business's details. With showAddress the
 * row also names the review's location (chain reviews). The base class gives result rows view
 * type 2.
 */
class BusinessReviewRecyclerViewAdapter(
    context: Context,
    private val showAddress: Boolean,
    private val reviewTapped: (Review) -> Unit
) : AbstractRecyclerViewAdapter<Review, MyHolder>(context) {

    /**
     * Captured once when the adapter is made, so every date is relative to that moment for as long
     * as this adapter lives.
     */
    private val now = Date()

    /**
     * Loading rows need no binding; a null results list binds nothing.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        when (holder.itemViewType) {
            2 -> results?.get(position)?.let { (holder as MyReviewHolder).bindReview(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = when (viewType) {
        2 -> MyReviewHolder(inflater.inflate(R.layout.row_business_review, parent, false))
        else -> createLoadingHolder(parent)
    }

    inner class MyReviewHolder(private val v: View) : MyHolder(v) {
        private var review: Review? = null

        init {
            v.setOnClickListener(this)
        }

        fun bindReview(review: Review) {
            this.review = review
            val resources = context.resources

            v.findViewById<RatingBar>(R.id.row_business_review_rating_bar).rating = review.rating
            v.findViewById<TextView>(R.id.row_business_review_date).text =
                DateFormatter.relativelyFormatted(review.updateEpochMillis, now)

            val addressView = v.findViewById<TextView>(R.id.row_business_review_address)
            addressView.text = review.address
            // The address text is set even when hidden; it shows only with showAddress and a
            // non-blank address.
            addressView.visibility = if (showAddress && !review.address.isNullOrBlank()) View.VISIBLE else View.GONE

            setText(R.id.row_business_review_comment, review.userComment)
            setText(R.id.row_business_review_disclaimer, review.disclaimer)

            val ownerResponseView = v.findViewById<TextView>(R.id.row_business_review_owner_response)
            val ownerResponse = review.ownerResponse
            if (!ownerResponse.isNullOrBlank()) {
                val responseLabel = resources.getString(R.string.business_response)
                // The label is wrapped in bold and the response follows after two spaces; the
                // whole string is parsed as HTML, so markup in the response is rendered too.
                ownerResponseView.text = Html.fromHtml("<b>$responseLabel</b>  $ownerResponse")
                ownerResponseView.visibility = View.VISIBLE
            } else {
                ownerResponseView.visibility = View.GONE
            }

            val user = review.user
            // A null user or a blank name falls back to "User".
            v.findViewById<TextView>(R.id.row_business_review_user_name).text =
                user?.name?.takeIf { it.isNotBlank() } ?: "User"

            // Recycled rows may still show another user's picture, so it is cleared first.
            val pictureView = v.findViewById<ImageView>(R.id.row_business_review_profile_picture)
            // Cancelling the pending load stops a slow request for the previous user from landing
            // after this row is rebound.
            Picasso.get().cancelRequest(pictureView)
            pictureView.setImageDrawable(null)
            user?.profilePictureUrl?.let {
                val thumbnailSize = resources.getDimensionPixelSize(R.dimen.profile_picture_thumbnail)
                Picasso.get().load("$it=s$thumbnailSize-c").into(pictureView)
            }

            setText(R.id.row_business_review_user_celiac, user?.label)
            setText(R.id.row_business_review_user_match_message, review.userMatchMessage)

            val badgesLayout = v.findViewById<LinearLayout>(R.id.row_business_review_user_badges)
            // Badges are rebuilt from scratch on each bind; without removing the old views a
            // recycled row would pile up badges.
            badgesLayout.removeAllViews()
            val badges = UserBadges().fromIds(user?.badgeIds)
            if (badges.isNotEmpty()) {
                // 14dp and 2dp are converted to pixels, so at a density of 3.0 each badge is 42
                // pixels square with a 6 pixel end margin.
                val badgeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14F, resources.displayMetrics).toInt()
                val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, resources.displayMetrics).toInt()
                for (badge in badges) {
                    val view = ImageView(context)
                    view.setImageResource(badge.getImageResourceId())
                    view.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, badge.getColor()))
                    val layoutParams = LinearLayout.LayoutParams(badgeSize, badgeSize)
                    layoutParams.gravity = Gravity.CENTER_VERTICAL
                    layoutParams.marginEnd = margin
                    badgesLayout.addView(view, layoutParams)
                }
                badgesLayout.visibility = View.VISIBLE
            } else {
                badgesLayout.visibility = View.GONE
            }

            bindRatings(review)
            bindLikes(review)
        }

        /**
         * Ratings of 0 or less count as not given.
         */
        private fun bindRatings(review: Review) {
            // Nulls count as 0 or false: safety 3, taste null and variety 0 give a single Safety
            // view and a visible container.
            val dedicatedGF = review.dedicatedGF ?: false
            val safetyRating = review.safetyRating ?: 0
            val tasteRating = review.tasteRating ?: 0
            val varietyRating = review.varietyRating ?: 0
            val hasRatings = safetyRating > 0 || tasteRating > 0 || varietyRating > 0

            v.findViewById<LinearLayout>(R.id.row_business_review_dedicated_gf).visibility =
                if (dedicatedGF) View.VISIBLE else View.GONE

            val ratingsContainer = v.findViewById<LinearLayout>(R.id.row_business_review_ratings_container)
            // Cleared first for the same recycling reason as the badges.
            ratingsContainer.removeAllViews()
            if (safetyRating > 0) {
                ratingsContainer.addView(ReviewRatingDisplayView(context, TypedReviewRating(safetyRating, "Safety", ReviewRatingType.SAFETY, ReviewRatingSize.SMALL)))
            }
            if (tasteRating > 0) {
                // Taste and variety both use the OVERALL type; only safety uses SAFETY.
                ratingsContainer.addView(ReviewRatingDisplayView(context, TypedReviewRating(tasteRating, "Taste", ReviewRatingType.OVERALL, ReviewRatingSize.SMALL)))
            }
            if (varietyRating > 0) {
                ratingsContainer.addView(ReviewRatingDisplayView(context, TypedReviewRating(varietyRating, "Variety", ReviewRatingType.OVERALL, ReviewRatingSize.SMALL)))
            }
            ratingsContainer.visibility = if (hasRatings) View.VISIBLE else View.GONE

            // The extras container hides only when there is neither dedicatedGF nor any positive
            // rating.
            v.findViewById<LinearLayout>(R.id.row_business_review_extras_container).visibility =
                if (dedicatedGF || hasRatings) View.VISIBLE else View.GONE
        }

        private fun bindLikes(review: Review) {
            val likesContainer = v.findViewById<LinearLayout>(R.id.row_business_review_likes_container)
            // A null or zero count hides the whole likes section; 1 reads "1 like" and 5 reads "5
            // likes".
            val numLikes = review.numLikes ?: 0
            if (numLikes > 0) {
                v.findViewById<TextView>(R.id.row_business_review_num_likes).text =
                    "$numLikes ${if (numLikes == 1) "like" else "likes"}"
                // The filled thumb shows only when liked is true; null counts as not liked.
                v.findViewById<ImageView>(R.id.row_business_review_likes_thumb).setImageResource(
                    if (review.liked == true) R.drawable.ic_baseline_thumb_up_24 else R.drawable.ic_outline_thumb_up_24
                )
                likesContainer.visibility = View.VISIBLE
            } else {
                likesContainer.visibility = View.GONE
            }
        }

        /**
         * Null or blank text hides the view.
         */
        private fun setText(id: Int, text: String?) {
            val view = v.findViewById<TextView>(id)
            view.text = text
            // The text is still assigned when hidden, so a hidden view holds the blank or null
            // value.
            view.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        /**
         * Reports the review last bound to this holder; nothing happens if none was bound.
         */
        override fun onClick(v: View) {
            review?.let { reviewTapped(it) }
        }
    }
}
