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

class PostCommentTagsFragment : AbstractFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        val api = APIServiceV4.Factory.create(ctx)
        setActionBarTitle("Tags")

        // Throws if no arguments were set, but yields 0 if only the key is absent, so build this
        // through newInstance.
        val commentId = requireArguments().getLong("comment_id")

        return ComposeView(ctx).apply {
            // Ties the composition to the view lifecycle, so it is released when the view is
            // destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                FmgfTheme {
                    // A surface container using the 'background' color from the theme
                    Surface(color = MaterialTheme.colors.background) {
                        // The factory runs only when the current owner has no model yet; otherwise
                        // the existing one is reused.
                        val viewModel = viewModel<PostCommentTagsViewModel>(
                            factory = MyViewModelFactory(commentId, api)
                        )
                        MyTagsView(this@PostCommentTagsFragment, viewModel)
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(commentId: Long): PostCommentTagsFragment {
            val args = Bundle().apply {
                // This key must match the one read in onCreateView.
                putLong("comment_id", commentId)
            }
            return PostCommentTagsFragment().apply {
                arguments = args
            }
        }
    }

    private class MyViewModelFactory(
            val commentId: Long,
            val api: APIServiceV4
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns this model whatever class is requested, so only ask for
            // PostCommentTagsViewModel.
            return PostCommentTagsViewModel(commentId, api) as T
        }
    }
}
