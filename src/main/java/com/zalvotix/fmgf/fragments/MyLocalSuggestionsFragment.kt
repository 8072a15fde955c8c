package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

class MyLocalSuggestionsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = APIServiceV4.Factory.create(requireContext())
        setTitle()
        // The cast yields null if the argument is missing or of another type, but requireArguments
        // throws when the fragment has no arguments at all.
        val handler = requireArguments().getSerializable("nav_handler") as? MoreNavHandler

        return ComposeView(requireContext()).apply {
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // The factory runs only when the owner holds no model yet, so on
                        // recreation the existing model is reused and no new fetch starts.
                        val model: MyLocalSuggestionsViewModel =
                            viewModel(factory = MyLocalSuggestionsViewModelFactory(v))
                        MyLocalSuggestionsView(model, handler)
                    }
                }
            }
        }
    }

    private fun setTitle() {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle("Added by Me")
    }

    companion object {
        /**
         * Arguments are restored by the system after recreation, which is why the handler travels
         * as a Serializable.
         */
        fun newInstance(navHandler: MoreNavHandler): MyLocalSuggestionsFragment {
            val bundle = Bundle()
            bundle.putSerializable(
                "nav_handler",
                navHandler,
            )

            val fragment = MyLocalSuggestionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
