/*
 * Shows a business's safety details as a Compose screen inside a fragment. The business id passes
 * from newInstance through the argument bundle to onCreateView, which pairs it with an API service
 * in a view model factory whose view model drives BusinessDetailsSafetyView.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

class BusinessDetailsSafetyFragment : AbstractFragment() {
    companion object {
        /**
         * Callers should create the fragment here so that onCreateView finds the "business_id"
         * key; without that key, getLong returns 0.
         */
        fun newInstance(id: Long): BusinessDetailsSafetyFragment {
            return BusinessDetailsSafetyFragment().apply {
                arguments = Bundle().apply {
                    putLong("business_id", id)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mContext = requireContext()
        val service = APIServiceV4.create(mContext)
        val businessId = requireArguments().getLong("business_id")
        this@BusinessDetailsSafetyFragment.setActionBarTitle("Safety")
        return ComposeView(mContext).apply {
            // Ties the composition to the view's lifecycle, so it is torn down when the view is
            // destroyed even if the fragment stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        val viewModelFactory = BusinessDetailsSafetyViewModelFactory(businessId, service)
                        // viewModel() returns the existing instance for this owner, so the factory
                        // only builds one the first time.
                        val viewModel: BusinessDetailsSafetyViewModel = viewModel(factory = viewModelFactory)
                        BusinessDetailsSafetyView(viewModel)
                    }
                }
            }
        }
    }
}
