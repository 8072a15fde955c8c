/*
 * Shows a list of extra information about one business, using the Business object passed in the
 * fragment arguments. newInstance serializes the business under the BUSINESS key, and
 * onViewCreated reads it back and builds a BusinessDetailsMoreAdapter with this fragment as its
 * handler. When an item is tapped, the adapter calls moreInfo, which opens that item's URL and
 * logs the business link.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.adapters.BusinessDetailsMoreAdapter
import com.zalvotix.fmgf.adapters.BusinessDetailsMoreHandler
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.api.data.BusinessMoreInfo
import com.zalvotix.fmgf.databinding.FragmentBusinessDetailsMoreBinding

/**
 * Argument key shared by newInstance, which writes it, and onViewCreated, which reads it.
 */
private const val BUSINESS = "business"

class BusinessDetailsMoreFragment :
    AbstractFragment(),
    BusinessDetailsMoreHandler {

    private var business: Business? = null
    private var binding: FragmentBusinessDetailsMoreBinding? = null
    private lateinit var adapter: BusinessDetailsMoreAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBusinessDetailsMoreBinding.inflate(layoutInflater, container, false)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast yields null if the argument is missing or is not a Business; in that case
        // no adapter is built and the list stays empty.
        business = arguments?.getSerializable(BUSINESS) as? Business

        business?.let {
            adapter = BusinessDetailsMoreAdapter(requireContext(), it, this, getDeviceSize())
            binding?.businessDetailsMoreList?.let { listView -> setListAdapter(listView, adapter) }
        }

    }

    override fun moreInfo(moreInfo: BusinessMoreInfo) {
        openInBrowser(moreInfo.url)
        business?.let {
            MyApplication.getAnalytics()?.logBusinessLink(it)
        }
    }

    override fun onDestroy() {
        // Clears the binding so the inflated views are not kept after destruction.
        binding = null
        super.onDestroy()
    }

    companion object {

        fun newInstance(business: Business): BusinessDetailsMoreFragment {
            val args = Bundle().apply {
                putSerializable(BUSINESS, business)
            }

            return BusinessDetailsMoreFragment().apply {
                arguments = args
            }
        }
    }
}
