package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

class MyContributionsFragment : AbstractFragment(), MoreNavHandler {
    companion object {
        fun newInstance() = MyContributionsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()

        setActionBarTitle("My Contributions")

        return ComposeView(context).apply {
            // The composition is disposed when the view lifecycle is destroyed, not the fragment,
            // so a recreated view builds a fresh one.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // The fragment passes itself so the view can reach its navigation
                        // handlers.
                        MyContributionsView(this@MyContributionsFragment)
                    }
                }
            }
        }
    }

    override fun pushBusinessDetailsFragment(id: Long) {
        switchFragment(BusinessDetailsFragment.newInstance(id))
    }

    override fun pushAirportDetailsFragment(id: Long) {
    }
}
