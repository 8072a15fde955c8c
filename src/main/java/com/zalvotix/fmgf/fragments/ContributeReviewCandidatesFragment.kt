/*
 * Shows the full list of place review candidates on its own screen. newInstance wraps the list in
 * a serializable holder inside the fragment arguments. onCreateView reads it back, logs a page
 * view, and passes the list to a Compose view that draws one tappable row per candidate. If the
 * key is missing, or holds something other than PlaceReviewCandidates, the screen gets an empty
 * list and shows only the heading.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.v4.contribute.PlaceReviewCandidate
import com.zalvotix.fmgf.api.data.v4.contribute.PlaceReviewCandidates
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator

class ContributeReviewCandidatesFragment : AbstractFragment() {
    companion object {
        /**
         * Instances must be built here: onCreateView calls requireArguments, which throws when no
         * arguments were set. The key must match the one read back there.
         */
        fun newInstance(candidates: List<PlaceReviewCandidate>): ContributeReviewCandidatesFragment {
            val bundle = Bundle()
            // The list is wrapped in PlaceReviewCandidates because putSerializable accepts only a
            // Serializable value.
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

        // The as? cast gives null when the stored value has another type, and the fallback when
        // composing turns that into an empty list.
        val candidates = requireArguments()
            .getSerializable("review_candidates") as? PlaceReviewCandidates
        // The page view is logged every time the view is created, including when the fragment
        // comes back from the back stack. It is skipped when getAnalytics returns null.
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

/**
 * The full list of review candidates, behind the contribute screen's "View More". Rows look and
 * act like the two shown inline there: a tap opens the place's details.
 */
@Composable
private fun MyContributeReviewCandidatesView(
    fragment: AbstractFragment,
    candidates: List<PlaceReviewCandidate>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator)
            .verticalScroll(rememberScrollState())
            .padding(vertical = 16.dp),
    ) {
        // Any count of one or less, including zero, gets the singular wording. Two or more get the
        // plural wording.
        Text(
            if (candidates.count() > 1)
                "Have you been to any of these places lately? Write a review!"
            else
                "Have you been here lately? Write a review!",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 4.dp),
        )

        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth(),
        ) {
            // Unlike the inline section, this loop draws every candidate with no limit of two. The
            // scroll modifier on the outer column keeps long lists reachable.
            for ((index, pc) in candidates.withIndex()) {
                PlaceReviewCandidateRow(pc) {
                    fragment.switchFragment(BusinessDetailsFragment.newInstance(pc.id))
                    // The event name matches the inline rows, so taps from both screens are
                    // counted together.
                    MyApplication.analytics?.logEvent("review_candidate_tapped")
                }
                // A divider goes between rows only.
                if (index < candidates.count() - 1) {
                    Divider()
                }
            }
        }
    }
}
