package com.zalvotix.fmgf.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.PremiumPaywallActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.views.AddCollectionComposeActivity
import com.zalvotix.fmgf.views.AddCollectionTypeNew
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

class MyCollectionsFragment : AbstractFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val api = APIServiceV4.create(requireContext())
        val apiLegacy = APIService.create(requireContext())

        setActionBarTitle("")
        setHasOptionsMenu(true)

        return ComposeView(requireContext()).apply {
            // Disposes the composition with the fragment's view lifecycle rather than on window
            // detach.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                FmgfTheme {
                    // A surface container using the 'background' color from the theme
                    Surface(
                        color = MaterialTheme.colors.background
                    ) {
                        // The factory is used only when the owner has no MyCollectionsViewModel
                        // yet, so recompositions reuse the same instance.
                        val model = viewModel<MyCollectionsViewModel>(factory = MyViewModelFactory(api, apiLegacy))
                        // Kept for menu and visibility callbacks. It stays null until the first
                        // composition, so those callers use safe calls.
                        viewModel = model

                        MyCollectionsView(this@MyCollectionsFragment, model)
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Hide and show do not recreate the view, so data is refreshed each time the fragment
        // becomes visible again.
        if (!hidden) {
            viewModel?.refresh()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.my_collections, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_new_collection -> {
                if (!UserContext(requireContext()).isSignedIn()) {
                    promptSignIn()
                } else {
                    // Before the view model exists, the stored premium status decides.
                    val canAddLists =
                        viewModel?.canAddLists ?: PremiumContext(requireContext()).premiumSubscriptionStatus().isPremium()

                    if (canAddLists) {
                        // Request code 3262362 must match the branch in onActivityResult, or the
                        // list won't refresh after adding.
                        startActivityForResult(
                            AddCollectionComposeActivity.newIntent(
                                requireContext(),
                                AddCollectionTypeNew()
                            ),
                            3262362
                        )
                    } else {
                        startActivity(
                            PremiumPaywallActivity.newIntent(
                                "local_bookmarks_add_list",
                                null,
                                requireContext()
                            )
                        )
                    }
                }
            }

            R.id.action_reorder_collections_alphabetically -> {
                if (!UserContext(requireContext()).isSignedIn()) {
                    promptSignIn()
                } else {
                    // Reordering needs a signed-in user, and the order key is passed as a plain
                    // string.
                    viewModel?.reorder("alphabetically")
                }
            }

            R.id.action_reorder_collections_newest_first -> {
                if (!UserContext(requireContext()).isSignedIn()) {
                    promptSignIn()
                } else {
                    viewModel?.reorder("newestFirst")
                }
            }

            R.id.action_reorder_collections_oldest_first -> {
                if (!UserContext(requireContext()).isSignedIn()) {
                    promptSignIn()
                } else {
                    viewModel?.reorder("oldestFirst")
                }
            }

            else -> return super.onOptionsItemSelected(item)
        }

        // Returning true marks the item as handled. Unknown ids have already returned through
        // super.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            3262362 -> {
                // A cancelled add leaves the list untouched.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel?.refresh()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        fun newInstance() = MyCollectionsFragment()
    }

    var viewModel: MyCollectionsViewModel? = null

    private class MyViewModelFactory(val api: APIServiceV4, val apiLegacy: APIService) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds MyCollectionsViewModel, so this factory is valid
         * only for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            MyCollectionsViewModel(api, apiLegacy) as T
    }
}
