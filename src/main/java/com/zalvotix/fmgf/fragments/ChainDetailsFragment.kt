/*
 * Shows the places of one chain in a list built by the inner ChainDetailsAdapter. With a ref in
 * the arguments it goes straight to fetchBusinesses. With only a slug, it first requests the chain
 * and then calls fetchBusinesses with the result, so the two requests run in sequence.
 * fetchBusinesses sets the title, reads the last known location and passes the response to the
 * adapter. The adapter builds the header and rows and remembers which place each row opens. The
 * adapter is lateinit and assigned at the start of onViewCreated, so no fetch may start before
 * that.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.MyBaseAdapter
import com.zalvotix.fmgf.api.data.BusinessRef
import com.zalvotix.fmgf.api.data.BusinessRefsResponse
import com.zalvotix.fmgf.api.data.ChainRef
import com.zalvotix.fmgf.context.persisted.LastKnownLocationContext
import com.zalvotix.fmgf.databinding.FragmentChainDetailsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

private const val CHAIN_SLUG = "chain_slug"
private const val CHAIN_REF = "chain_ref"

/**
 * A chain's places, nearest first when a location is known. Opened with the chain (ChainRef) or
 * with its slug from a link, which is looked up first.
 */
class ChainDetailsFragment : AbstractFragment() {

    companion object {
        fun newInstance(slug: String): ChainDetailsFragment {
            val fragment = ChainDetailsFragment()
            fragment.arguments = Bundle().apply { putString(CHAIN_SLUG, slug) }
            return fragment
        }

        fun newInstance(ref: ChainRef): ChainDetailsFragment {
            val fragment = ChainDetailsFragment()
            fragment.arguments = Bundle().apply { putSerializable(CHAIN_REF, ref) }
            return fragment
        }
    }

    private var binding: FragmentChainDetailsBinding? = null
    private lateinit var adapter: ChainDetailsAdapter
    /**
     * Holds the slug lookup's subscription, which onDestroy disposes so its callback doesn't run
     * after the fragment is destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentChainDetailsBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ChainDetailsAdapter(requireContext())
        adapter.showLoading(getString(R.string.loading))
        binding?.chainDetailsList?.let {
            setListAdapter(it, adapter)
            fixUnclickableAfterScroll(it)
        }

        val arguments = requireArguments()
        // A ref wins over a slug; each newInstance sets just one of them, so the last branch runs
        // only when the arguments hold neither.
        val ref = arguments.getSerializable(CHAIN_REF) as? ChainRef
        val slug = arguments.getString(CHAIN_SLUG)
        if (ref != null) {
            fetchBusinesses(ref)
        } else if (slug != null) {
            // The chain found by slug is passed on to fetchBusinesses, and a failed lookup shows
            // its error in the list.
            disposables.add(api().chain(slug)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ fetchBusinesses(it) }, { adapter.showError(it) }))
        } else {
            adapter.showMessage("unknown error")
        }
    }

    /**
     * Runs on the main thread from both paths, because it sets the title and reads the context
     * before the request.
     */
    private fun fetchBusinesses(chain: ChainRef) {
        setActionBarTitle(chain.name ?: "Chain")
        // With no stored location, both coordinates are null and the request goes out without
        // them.
        val location = LastKnownLocationContext(requireContext()).get()
        api().chainBusinesses(chain.id, location?.lat, location?.lng)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ adapter.update(chain, it) }, { adapter.showError(it) })
    }

    override fun onDestroy() {
        // Disposed before the binding is dropped, so a late slug lookup can't call fetchBusinesses
        // on a destroyed fragment.
        disposables.dispose()
        binding = null
        super.onDestroy()
    }

    /**
     * inner, so rowTapped can reach the fragment's switchFragment.
     */
    private inner class ChainDetailsAdapter(context: Context) : MyBaseAdapter(context) {
        /**
         * Row position to the place that the row opens.
         */
        private val businesses = HashMap<Int, BusinessRef>()

        fun update(chain: ChainRef, response: BusinessRefsResponse) {
            // Both the map and the rows are cleared, so a second update doesn't leave old
            // positions pointing at old places.
            businesses.clear()
            clearRows()

            val results = response.results.orEmpty()
            // An empty result shows the server's message when it sends one, and no header.
            if (results.isEmpty()) {
                showMessage(response.message ?: "No locations found")
                return
            }
            addSectionHeader(chain.name ?: "Locations")
            for (business in results) {
                addRow(getTitleTextViewNoIcon(business.name, business.address.text))
                // count is read right after addRow, so count - 1 is the position of the row just
                // added, the key that rowTapped looks up.
                businesses[count - 1] = business
            }
            notifyDataSetChanged()
        }

        override fun rowTapped(row: Int) {
            // Rows without an entry, such as the section header, open nothing.
            businesses[row]?.let { switchFragment(BusinessDetailsFragment.newInstance(it)) }
        }
    }
}
