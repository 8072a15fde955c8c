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

private const val BUSINESS_ID = "business_id"

class BusinessDetailsOwnerAnswersFragment : AbstractFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()

        val api = APIServiceV4.Factory.create(context)
        // requireArguments() throws when no arguments were set. A missing key yields 0.
        val businessId = requireArguments().getLong(BUSINESS_ID);
        this.setActionBarTitle("From the Owner");

        val view = ComposeView(context)
        // The composition is tied to the view lifecycle rather than the fragment's, so it is
        // disposed with the view.
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        view.setContent {
            FmgfTheme {
                // A surface container using the 'background' color from the theme
                Surface(color = MaterialTheme.colors.background) {
                    val factory = MyViewModelFactory2(businessId, api)
                    // The factory is used only when no instance exists yet in the owner's store.
                    // Recreated views reuse the existing view model and its businessId.
                    val viewModel: BusinessDetailsOwnerAnswersViewModel = viewModel(factory = factory)
                    BusinessDetailsOwnerAnswersView(viewModel)
                }
            }
        }

        return view
    }

    companion object {
        fun newInstance(id: Long) = BusinessDetailsOwnerAnswersFragment().apply {
            arguments = Bundle().apply {
                putLong(BUSINESS_ID, id)
            }
        }
    }
}
