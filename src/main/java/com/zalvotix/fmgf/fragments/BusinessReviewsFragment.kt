/*
 * Lists the reviews of a single business. The business comes serialized in the arguments. It sets
 * the action bar title and supplies the id for one review request on the IO scheduler. The adapter
 * shows loading text until the main-thread callback gives it the reviews, an empty message or the
 * error. A tapped review opens ReviewDetailsFragment.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.BusinessReviewRecyclerViewAdapter
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.databinding.FragmentReviewsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val BUSINESS = "business"

/**
 * All reviews of one business, newest first as the server sends them; a row opens the review.
 */
class BusinessReviewsFragment : AbstractFragment() {

    companion object {
        fun newInstance(business: Business): BusinessReviewsFragment {
            return BusinessReviewsFragment().apply {
                arguments = Bundle().apply { putSerializable(BUSINESS, business) }
            }
        }
    }

    private var binding: FragmentReviewsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentReviewsBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment was not created through newInstance, because only that
        // puts a business under this key.
        val business = requireArguments().getSerializable(BUSINESS) as Business
        setActionBarTitle(business.name)

        // false goes both to the adapter and to ReviewDetailsFragment;
        // BusinessChainReviewsFragment passes true in both places for chain-wide reviews.
        val adapter = BusinessReviewRecyclerViewAdapter(requireContext(), false) { review ->
            switchFragment(ReviewDetailsFragment.newInstance(review, false))
        }
        binding?.myRecyclerView?.adapter = adapter
        // Stays until one of the subscribe callbacks below replaces it.
        adapter.showLoading(getString(R.string.loading))

        api().businessReviews(business.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { reviews ->
                    if (reviews.isEmpty()) {
                        adapter.showMessage("No reviews yet")
                    } else {
                        adapter.updateResults(reviews)
                    }
                },
                { adapter.showError(it) }
            )
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
