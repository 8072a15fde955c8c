package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.v4.contribute.PlaceReviewCandidate
import com.zalvotix.fmgf.api.data.v4.contribute.PlaceReviewCandidates
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

class ContributeReviewCandidatesFragment : AbstractFragment() {
    companion object {
        /**
         * The list is wrapped in PlaceReviewCandidates so it travels in the Bundle as one
         * Serializable. The key must match the one read in onCreateView.
         */
        fun newInstance(candidates: List<PlaceReviewCandidate>): ContributeReviewCandidatesFragment {
            val bundle = Bundle()
            bundle.putSerializable(
                "review_candidates",
                PlaceReviewCandidates(candidates)
            )

            val fragment = ContributeReviewCandidatesFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        setActionBarTitle("Contribute")

        // as? gives null if the argument is missing or of another type. The view then receives an
        // empty list.
        val candidates = requireArguments()
            .getSerializable("review_candidates") as? PlaceReviewCandidates
        // The event is skipped when no analytics instance is available.
        MyApplication
            .getAnalytics()
            ?.logEvent("pageview_contribute_review_candidates")

        return ComposeView(context).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                FmgfTheme {
                    // A surface container using the 'background' color from the theme
                    Surface(color = MaterialTheme.colors.background) {
                        MyContributeReviewCandidatesView(
                            this@ContributeReviewCandidatesFragment,
                            candidates?.candidates ?: listOf()
                        )
                    }
                }
            }
        }
    }
}
