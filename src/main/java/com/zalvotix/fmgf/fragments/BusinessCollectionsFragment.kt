package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

/**
 * Screen listing collections for one business; its view model is built by MyViewModelFactory.
 */
class BusinessCollectionsFragment : AbstractFragment() {

    companion object {
        private const val BUSINESS_ID = "business_id"

        /**
         * Keeps the id in the arguments Bundle so it is still there when the fragment is
         * recreated.
         */
        fun newInstance(businessId: Long): BusinessCollectionsFragment {
            val args = Bundle()
            args.putLong(BUSINESS_ID, businessId)
            val fragment = BusinessCollectionsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private class MyViewModelFactory(
        val businessId: Long,
        val api: APIServiceV4
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always builds BusinessCollectionsViewModel, so it only suits that
         * type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BusinessCollectionsViewModel(businessId, api) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        val api = APIServiceV4.Factory.create(context)
        setActionBarTitle("Collections")
        // requireArguments throws if the fragment was created without newInstance.
        val businessId = requireArguments().getLong(BUSINESS_ID)
        return ComposeView(context).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed
                (viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        val factory = MyViewModelFactory(businessId, api)
                        // The factory is consulted only when no model exists for this owner, so an
                        // existing model and its loaded lists are reused.
                        val model = viewModel<BusinessCollectionsViewModel>(factory = factory)
                        BusinessCollectionsView(fragment = this@BusinessCollectionsFragment, viewModel = model)
                    }
                }
            }
        }
    }
}
