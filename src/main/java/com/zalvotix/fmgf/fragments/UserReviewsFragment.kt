/*
 * Lists the reviews one user wrote. onViewCreated creates the inner ReviewsAdapter, shows loading,
 * and requests the reviews for the "user_id" argument; the reply becomes rows, a message for an
 * empty list, or an error. Each row is bound by a ReviewHolder, and a tap on it opens
 * ReviewDetailsFragment through this fragment's switchFragment. That call is why the adapter and
 * its holder are inner classes.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.AbstractRecyclerViewAdapter
import com.zalvotix.fmgf.adapters.MyHolder
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.databinding.FragmentUserReviewsBinding
import com.zalvotix.fmgf.databinding.RowUserReviewBinding
import com.zalvotix.fmgf.util.DateFormatter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

/**
 * Every review a user wrote, newest as the server sends them. A row opens the review.
 */
class UserReviewsFragment : AbstractFragment() {

    private var binding: FragmentUserReviewsBinding? = null

    /**
     * Assigned in onViewCreated before the request starts, so both callbacks find it set.
     */
    private lateinit var adapter: ReviewsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserReviewsBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Reviews")

        adapter = ReviewsAdapter(requireContext())
        binding?.myRecyclerView?.adapter = adapter

        adapter.showLoading(getString(R.string.loading))
        // The request runs on the io scheduler; its callbacks run on the main thread.
        api().userReviews(requireArguments().getLong("user_id"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ reviews ->
                if (reviews.isEmpty()) {
                    // An empty list shows a message instead of an empty list.
                    adapter.showMessage("No reviews yet")
                } else {
                    adapter.updateResults(reviews)
                }
            }) { error -> adapter.showError(error) }
    }

    override fun onDestroy() {
        // Drops the binding reference; the ?. accesses then see null.
        binding = null
        super.onDestroy()
    }

    private inner class ReviewsAdapter(context: Context) : AbstractRecyclerViewAdapter<Review, MyHolder>(context) {
        /**
         * Captured once, when the adapter is created, so every row's relative date is measured
         * from the same moment. For example, a review updated 3 days before that moment reads "3
         * days ago" on every bind.
         */
        private val now = Date()

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            // Only result rows (type 2) need data; other view types are bound by nothing here.
            when (holder.itemViewType) {
                2 -> results?.get(position)?.let { (holder as ReviewHolder).bind(it) }
            }
        }

        /**
         * 2 is the base class's view type for a result row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = when (viewType) {
            // Any other view type gets the base class's loading holder.
            2 -> ReviewHolder(RowUserReviewBinding.inflate(inflater, parent, false))
            else -> createLoadingHolder(parent)
        }

        inner class ReviewHolder(private val row: RowUserReviewBinding) : MyHolder(row.root) {
            private var review: Review? = null

            init {
                // The whole row is the click target, and the holder is its own listener.
                row.root.setOnClickListener(this)
            }

            fun bind(review: Review) {
                // Kept so onClick can open the review that this row currently shows.
                this.review = review
                row.rowUserReviewBusinessName.text = review.businessName
                row.rowUserReviewRatingBar.rating = review.rating
                row.rowUserReviewAddress.text = review.address
                row.rowUserReviewDate.text = DateFormatter.relativelyFormatted(review.updateEpochMillis, now)
                row.rowUserReviewComment.text = review.userComment
                // A null or blank comment hides the comment view, so no empty gap is left.
                row.rowUserReviewComment.visibility = if (review.userComment.isNullOrBlank()) View.GONE else View.VISIBLE
                // A null flag counts as false.
                val dedicatedGF = review.dedicatedGF == true
                row.rowUserReviewDedicatedGf.visibility = if (dedicatedGF) View.VISIBLE else View.GONE
                // The ratings container is always hidden in this list.
                row.rowUserReviewRatingsContainer.visibility = View.GONE
                // The extras container follows the same flag as the dedicated gluten-free badge,
                // so it is shown only when the badge is.
                row.rowUserReviewExtrasContainer.visibility = if (dedicatedGF) View.VISIBLE else View.GONE
            }

            override fun onClick(v: View?) {
                // Before the first bind the review is null and a tap is ignored.
                review?.let { switchFragment(ReviewDetailsFragment.newInstance(it, true)) }
            }
        }
    }

    companion object {
        /**
         * The only way shown to supply "user_id", which onViewCreated reads with getLong.
         */
        fun newInstance(userId: Long) =
            UserReviewsFragment().apply {
                arguments = bundleOf("user_id" to userId)
            }
    }
}
