package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.content.Intent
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
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.NotSignedInActivity
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

class ContributeFragment : AbstractFragment() {

    /**
     * Ignores modelClass and always builds a MyContributeViewModel, so this factory suits only
     * that type. The sign-in and premium flags are fixed when the model is built.
     */
    class MyViewModelFactory(
        val signedIn: Boolean,
        val premium: Boolean,
        val api: APIServiceV4
    ) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MyContributeViewModel(signedIn, premium, api) as T
        }
    }

    /**
     * Null until the content is first composed. It is kept so that activity results and visibility
     * changes can ask the model to refresh.
     */
    private var viewModel: MyContributeViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val api = APIServiceV4.create(context)
        setActionBarTitle("Contribute")

        // Read once per view creation. Later changes reach the model only through refresh.
        val signedIn = UserContext(context).isSignedIn()
        val premium =
            PremiumContext(context).premiumSubscriptionStatus().isPremium()

        return ComposeView(context).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                FmgfTheme {
                    // A surface container using the 'background' color from the theme
                    Surface(color = MaterialTheme.colors.background) {
                        // viewModel() returns any model already stored for this owner, so the
                        // factory and its flags apply only the first time.
                        val model = viewModel<MyContributeViewModel>(
                            factory = MyViewModelFactory(signedIn, premium, api)
                        )
                        viewModel = model
                        MyContributeView(this@ContributeFragment, model)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val act = activity
        val mainAct = if (act is MainActivity) act else null
        if (null != mainAct) {
            mainAct.clearContributeBadge()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the sign-in flow's result matters here. The model refreshes only if the user is now
        // signed in, whatever the resultCode.
        if (requestCode == NotSignedInActivity.requestCode()) {
            val context = requireContext()
            if (UserContext(context).isSignedIn()) {
                viewModel?.refresh(true)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Fires when the fragment is shown again through show/hide. The model refreshes with the
        // current sign-in state.
        if (!hidden && null != viewModel) {
            val context = requireContext()
            viewModel!!.refresh(UserContext(context).isSignedIn())
        }
    }
}
