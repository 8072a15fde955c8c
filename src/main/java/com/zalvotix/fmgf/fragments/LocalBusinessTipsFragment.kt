/*
 * Lists the tips on one business. The id and name come from the arguments written by newInstance.
 * The adapter shows loading text while businessTips runs on the IO scheduler, and the result is
 * shown on the main thread as rows, a message or an error. A tapped row opens
 * LocalBusinessTipDetailsFragment with the same business name.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.LocalBusinessTipRecyclerViewAdapter
import com.zalvotix.fmgf.databinding.FragmentLocalBusinessTipsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keys shared by newInstance and onViewCreated.
 */
private const val BUSINESS_ID = "business_id"
private const val BUSINESS_NAME = "business_name"

/**
 * All tips left on one business; a row opens the tip.
 */
class LocalBusinessTipsFragment : AbstractFragment() {

    companion object {
        fun newInstance(businessId: Long, businessName: String?): LocalBusinessTipsFragment {
            return LocalBusinessTipsFragment().apply {
                arguments = Bundle().apply {
                    putLong(BUSINESS_ID, businessId)
                    putString(BUSINESS_NAME, businessName)
                }
            }
        }
    }

    private var binding: FragmentLocalBusinessTipsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLocalBusinessTipsBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        // getLong yields 0 when the id argument is absent, and that 0 is then sent to the request.
        val businessId = arguments.getLong(BUSINESS_ID)
        val businessName = arguments.getString(BUSINESS_NAME)
        // A null name falls back to "Tips" as the title, but null is still passed to the detail
        // screen, which then leaves out its header.
        setActionBarTitle(businessName ?: "Tips")

        val adapter = LocalBusinessTipRecyclerViewAdapter(requireContext()) { tip ->
            switchFragment(LocalBusinessTipDetailsFragment.newInstance(tip, businessName))
        }
        binding?.myRecyclerView?.adapter = adapter
        adapter.showLoading(getString(R.string.loading))

        api().businessTips(businessId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tips ->
                    if (tips.isEmpty()) {
                        adapter.showMessage("No tips yet")
                    } else {
                        adapter.updateResults(tips)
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
