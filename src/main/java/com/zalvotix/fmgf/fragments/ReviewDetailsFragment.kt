/*
 * Shows a single Review as a list of rows built by an inner MyBaseAdapter and lets the user like
 * or unlike it. The review and the showBusiness flag travel in the fragment arguments.
 * onViewCreated reads them, builds the rows, then asks for the likers, whose arrival triggers
 * another rebuild. The review object and the likers field are the shared state: likeTapped changes
 * the review's liked flag and like count in place after the request succeeds. It then refetches
 * likers and rebuilds. update always rebuilds every row from these fields, so any change needs a
 * following update call to become visible.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.MyBaseAdapter
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.api.data.v4.Likers
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.databinding.FragmentReviewDetailsBinding
import com.zalvotix.fmgf.util.DateFormatter
import com.zalvotix.fmgf.views.ReviewRatingDisplayView
import com.zalvotix.fmgf.views.ReviewRatingSize
import com.zalvotix.fmgf.views.ReviewRatingType
import com.zalvotix.fmgf.views.TypedReviewRating
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

private const val REVIEW = "review"
private const val SHOW_BUSINESS = "show_business"

/**
 * One review: its place (when showBusiness), author, ratings, comment, the owner's response and
 * its likes, with the people who liked it. Tapping the likes row likes or unlikes the review.
 */
class ReviewDetailsFragment : AbstractFragment() {

    companion object {
        /**
         * The review is stored as a Serializable, so Review must be serializable. The copy read
         * back in onViewCreated is the one the screen edits.
         */
        fun newInstance(review: Review, showBusiness: Boolean): ReviewDetailsFragment {
            return ReviewDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(REVIEW, review)
                    putBoolean(SHOW_BUSINESS, showBusiness)
                }
            }
        }
    }

    private var binding: FragmentReviewDetailsBinding? = null
    /**
     * Assigned in onViewCreated. Both fetchLikers callbacks and likeTapped rely on it being set
     * before they run.
     */
    private lateinit var adapter: ReviewDetailsAdapter
    private lateinit var review: Review
    /**
     * Null means no liker list is shown, either because the review has no likes or because the
     * request has not returned.
     */
    private var likers: Likers? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentReviewDetailsBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Review")

        val arguments = requireArguments()
        review = arguments.getSerializable(REVIEW) as Review
        adapter = ReviewDetailsAdapter(requireContext(), arguments.getBoolean(SHOW_BUSINESS, false))
        binding?.reviewDetailsList?.let {
            setListAdapter(it, adapter)
            fixUnclickableAfterScroll(it)
        }
        // Rows are shown at once from the review alone, and the liker list is added later by the
        // fetch callback.
        adapter.update()
        fetchLikers()
    }

    private fun fetchLikers() {
        // A like count that is null, zero or negative clears the likers without a request. This
        // branch does not rebuild the rows itself, which is why likeTapped calls update after it.
        if ((review.numLikes ?: 0) <= 0) {
            likers = null
            return
        }
        // When apiV4Optional gives no client, nothing is requested and the likers stay as they
        // were. A failed request also leaves them unchanged.
        apiV4Optional()
            ?.fetchLocalReviewLikers(review.id)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                likers = it
                adapter.update()
            }, {})
    }

    private fun likeTapped() {
        if (!UserContext(requireContext()).isSignedIn) {
            promptSignIn()
            return
        }
        // A null liked flag counts as not liked, so the first tap sends a like.
        val liked = review.liked == true
        val request = if (liked) api().unlikeReview(review.id) else api().likeReview(review.id)
        request
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                review.liked = !liked
                // The count changes locally instead of being reloaded, and it never goes below
                // zero. Example: 3 likes and liked, then a tap gives 2. A null count with liked
                // true gives 0 - 1, clamped to 0.
                review.numLikes = ((review.numLikes ?: 0) + if (liked) -1 else 1).coerceAtLeast(0)
                // Runs before update. When the count has just dropped to 0, the old likers are
                // cleared first, so the rebuild no longer lists them.
                fetchLikers()
                adapter.update()
            }, {
                toastLong(it.localizedMessage ?: "Error")
            })
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    private inner class ReviewDetailsAdapter(context: Context, private val showBusiness: Boolean) : MyBaseAdapter(context) {
        /**
         * Stays -1 until the first update, so no row matches it before then.
         */
        private var likesRow = -1
        /**
         * Fixed when the adapter is created, so every rebuild measures relative dates from the
         * moment the screen opened.
         */
        private val now = Date()

        fun update() {
            // Every call starts from an empty list, so the rows always mirror the current review
            // and likers in this fixed order. The order is: place, author, match message, rating
            // and date, extras, comment, disclaimer, owner response, likes, then likers.
            clearRows()

            if (showBusiness) {
                addRow(getTitleTextViewNoIcon(review.businessName ?: "", review.address))
                addSectionSeparator()
            }

            val user = review.user
            // A blank or missing name shows as "User".
            addRow(getTitleTextViewNoIcon(user?.name?.takeIf { it.isNotBlank() } ?: "User", user?.label))
            review.userMatchMessage?.let { addRow(getTextView(it)) }

            val ratingView = inflate(R.layout.review_details)
            ratingView.findViewById<RatingBar>(R.id.review_details_rating_bar).rating = review.rating
            ratingView.findViewById<TextView>(R.id.review_details_date).text =
                DateFormatter.relativelyFormatted(review.updateEpochMillis, now)
            addRow(ratingView)

            extrasRow()?.let { addRow(it) }

            review.userComment?.takeIf { it.isNotBlank() }?.let { addRow(getTextView(it)) }
            review.disclaimer?.takeIf { it.isNotBlank() }?.let { addRow(getTextView(it)) }
            review.ownerResponse?.takeIf { it.isNotBlank() }?.let { ownerResponse ->
                val responseLabel = resources.getString(R.string.business_response)
                val view = inflate(R.layout.common_text)
                // The response label is set in bold, followed by two spaces and the response text.
                view.findViewById<TextView>(R.id.text).text = Html.fromHtml("<b>$responseLabel</b>  $ownerResponse")
                addRow(view)
            }

            addSectionSeparator()
            addRow(likesView())
            // The likes row was just appended, so its position is the last index. rowTapped uses
            // this position to recognise taps on it.
            likesRow = count - 1

            likers?.users?.takeIf { it.isNotEmpty() }?.let { users ->
                addSmallSectionHeader("LIKED BY")
                for (liker in users) {
                    // A liker with a blank or missing name is shown by handle.
                    addRow(getTitleTextViewNoIcon(liker.name?.takeIf { it.isNotBlank() } ?: liker.handle, liker.label))
                }
            }

            notifyDataSetChanged()
        }

        /**
         * Null when the review has neither a positive rating nor the dedicated flag.
         */
        private fun extrasRow(): View? {
            // A null dedicated flag counts as false.
            val dedicatedGF = review.dedicatedGF ?: false
            // Only ratings above zero are kept. Example: safety 4, taste 0 and variety null yield
            // just the Safety entry.
            val ratings = listOfNotNull(
                review.safetyRating?.takeIf { it > 0 }?.let { TypedReviewRating(it, "Safety", ReviewRatingType.SAFETY, ReviewRatingSize.SMALL) },
                review.tasteRating?.takeIf { it > 0 }?.let { TypedReviewRating(it, "Taste", ReviewRatingType.OVERALL, ReviewRatingSize.SMALL) },
                review.varietyRating?.takeIf { it > 0 }?.let { TypedReviewRating(it, "Variety", ReviewRatingType.OVERALL, ReviewRatingSize.SMALL) },
            )
            if (!dedicatedGF && ratings.isEmpty()) {
                return null
            }
            val view = inflate(R.layout.review_details_extras)
            view.findViewById<LinearLayout>(R.id.review_details_extras_dedicated_gf).visibility =
                if (dedicatedGF) View.VISIBLE else View.GONE
            val container = view.findViewById<LinearLayout>(R.id.review_details_extras_ratings_container)
            ratings.forEach { container.addView(ReviewRatingDisplayView(context, it)) }
            // The ratings container is hidden when only the dedicated flag applies, so an empty
            // ratings strip never shows.
            container.visibility = if (ratings.isEmpty()) View.GONE else View.VISIBLE
            return view
        }

        private fun likesView(): View {
            val view = inflate(R.layout.review_details_likes)
            val numLikes = review.numLikes ?: 0
            val liked = review.liked == true
            view.findViewById<TextView>(R.id.review_details_num_likes).text =
                "$numLikes ${if (numLikes == 1) "like" else "likes"}"
            view.findViewById<ImageView>(R.id.review_details_likes_thumb).setImageResource(
                if (liked) R.drawable.ic_baseline_thumb_up_24 else R.drawable.ic_outline_thumb_up_24
            )
            view.findViewById<TextView>(R.id.review_details_likes_prompt).text =
                if (liked) "Tap to unlike" else "Helpful? Tap to like"
            return view
        }

        override fun rowTapped(row: Int) {
            // Taps on every other row are ignored.
            if (row == likesRow) {
                likeTapped()
            }
        }
    }
}
