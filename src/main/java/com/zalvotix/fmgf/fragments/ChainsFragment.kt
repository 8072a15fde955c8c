/*
 * Lists the chains for the user to pick from. fetch runs once from onViewCreated and again on
 * every swipe-to-refresh. Each run puts the adapter into its loading state, reads the stored
 * location and sends one request on the IO scheduler. On the main thread the adapter gets the
 * chains, an empty message or the error, and a tapped chain opens ChainDetailsFragment.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.ChainRefAdapter
import com.zalvotix.fmgf.context.persisted.LastKnownLocationContext
import com.zalvotix.fmgf.databinding.FragmentChainsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The chains, nearest first when a location is known; a row opens the chain's places.
 */
class ChainsFragment : AbstractFragment() {

    private var binding: FragmentChainsBinding? = null
    private lateinit var adapter: ChainRefAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentChainsBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Chains")

        adapter = ChainRefAdapter(requireContext()) { chain ->
            switchFragment(ChainDetailsFragment.newInstance(chain))
        }
        binding?.myRecyclerView?.adapter = adapter
        binding?.mySwipeRefreshLayout?.setOnRefreshListener {
            // The swipe spinner is stopped at once, and the adapter's loading row shows progress
            // instead.
            binding?.mySwipeRefreshLayout?.isRefreshing = false
            fetch()
        }

        fetch()
    }

    private fun fetch() {
        adapter.showLoading(getString(R.string.loading))
        // Read on every fetch, so a refresh uses the latest stored location.
        val location = LastKnownLocationContext(requireContext()).get()
        api().chains(location?.lat, location?.lng)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { chains ->
                    if (chains.isEmpty()) {
                        adapter.showMessage("No chains found")
                    } else {
                        adapter.updateResults(chains)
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
