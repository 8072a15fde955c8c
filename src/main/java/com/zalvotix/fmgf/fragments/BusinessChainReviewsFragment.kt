/*
 * Lists the reviews of all locations of the chain that a business belongs to. onViewCreated first
 * fetches the business, then flatMaps into a second request for its parent's reviews, so the two
 * calls run one after the other on the IO scheduler. The adapter shows loading text until the
 * main-thread callback replaces it with the reviews, an empty message or the error. A tapped
 * review opens ReviewDetailsFragment.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.BusinessReviewRecyclerViewAdapter
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.databinding.FragmentReviewsBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val BUSINESS_ID = "business_id"

/**
 * The reviews of every location of a business's chain, each row naming its location. It is given
 * the business (BusinessDetailsFragment passes the business's id), whose parent is the chain.
 */
class BusinessChainReviewsFragment : AbstractFragment() {

    companion object {
        fun newInstance(businessId: Long): BusinessChainReviewsFragment {
            return BusinessChainReviewsFragment().apply {
                arguments = Bundle().apply { putLong(BUSINESS_ID, businessId) }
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
        setActionBarTitle("Chain Reviews")
        val businessId = requireArguments().getLong(BUSINESS_ID)

        // The flag true goes both to the adapter and to ReviewDetailsFragment;
        // BusinessReviewsFragment passes false in both places for a single business.
        val adapter = BusinessReviewRecyclerViewAdapter(requireContext(), true) { review ->
            switchFragment(ReviewDetailsFragment.newInstance(review, true))
        }
        binding?.myRecyclerView?.adapter = adapter
        // Stays until one of the subscribe callbacks below replaces it with reviews, a message or
        // the error.
        adapter.showLoading(getString(R.string.loading))

        val api = api()
        api.business(businessId)
            .flatMap { business ->
                val chainId = business.parentId
                // A business without a parent has no chain, so an empty list is emitted and the
                // "No reviews yet" branch runs instead of an error.
                if (chainId != null) api.chainReviews(chainId) else Observable.just(emptyList<Review>())
            }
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
        // Later view access goes through binding?., so it does nothing once this is null.
        binding = null
        super.onDestroy()
    }
}
