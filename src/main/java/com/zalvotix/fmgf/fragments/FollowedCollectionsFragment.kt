/*
 * Shows the collections the user follows as a Compose screen hosted in a fragment. The fragment
 * builds a ComposeView, gets a FollowedCollectionsViewModel through a factory that holds an
 * APIServiceV4, and hands both itself and the model to FollowedCollectionsView. That composable
 * observes the model's loadingMessage, errorMessage and lists LiveData and shows a spinner, an
 * error text or the rows. Tapping a row asks the fragment to switch to CollectionDetailsFragment
 * for that row's id.
 */
package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator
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
 * Horizontal inset for each row's content, applied inside the clickable area so the tap target
 * still spans the full width.
 */
private val horizontalPadding = 16.dp

@Composable
private fun FollowedCollectionsView(fragment: AbstractFragment, model: FollowedCollectionsViewModel) {
    // Until the LiveData emits, the initial "" is used, and an empty string means "not loading"
    // here and "no error" on the next line.
    val loadingMessage by model.loadingMessage.observeAsState("")
    val errorMessage by model.errorMessage.observeAsState("")

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Loading is checked before the error, so when both messages are non-empty only the
        // spinner and loading text show.
        if (loadingMessage.length > 0) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator()
                Text(
                    text = loadingMessage,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        } else if (errorMessage.length > 0) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = errorMessage,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        } else {
            // This scroll state is remembered only while this branch is composed; if a loading or
            // error message later appears and clears, the list comes back scrolled to the top.
            val scrollState = rememberScrollState()
            // The list is observed only in this branch, and the empty initial value renders no
            // rows until the model emits.
            val lists by model.lists.observeAsState(listOf())

            // The bottom padding comes after verticalScroll, so it adds 140dp of blank space at
            // the end of the scrolled content rather than shrinking the viewport.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(bottom = 140.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // With an empty list, nothing is drawn here and only the separator-coloured
                // background shows.
                if (lists.isNotEmpty()) {
                    // Padding is applied before the white background, so 20dp bands of the outer
                    // separator colour stay visible above and below the white block.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 20.dp)
                            .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                        for ((index, listRef) in lists.withIndex()) {
                            // clickable sits before the padding, so the whole padded row, not just
                            // its text, opens the collection.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        fragment.switchFragment(
                                            CollectionDetailsFragment.newInstance(listRef.id)
                                        )
                                    }
                                    .padding(horizontal = horizontalPadding, vertical = 12.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.Start) {
                                Text(
                                    text = listRef.name,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // Null, empty and whitespace-only descriptions are all skipped,
                                // whereas subtitle below is only null-checked, so an empty
                                // subtitle still adds an empty Text.
                                if (!listRef.description.isNullOrBlank()) {
                                    Text(
                                        text = listRef.description,
                                        color = Color.DarkGray,
                                        fontSize = 14.sp
                                    )
                                }
                                listRef.subtitle?.let {
                                    Text(
                                        text = it,
                                        color = Color.Gray,
                                        fontSize = 12.sp
                                    )
                                }
                                // The owner line is drawn only when sharedBy is non-null and shows
                                // an 18dp avatar beside "by " plus the owner's handle.
                                listRef.sharedBy?.let { owner ->
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                                    ) {
                                        CircleProfilePictureView(
                                            profilePictureUrl = owner.profilePictureUrl,
                                            size = 18.dp
                                        )
                                        Text(
                                            text = "by ${owner.handle}",
                                            fontSize = 12.sp
                                        )
                                    }
                                }
                            }
                            // Dividers go only between rows: with 3 rows, index 0 and 1 get one
                            // each and the last row gets none.
                            if (index < lists.size - 1) {
                                Divider()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The collections the user follows; a row opens the collection.
 */
class FollowedCollectionsFragment : AbstractFragment() {

    companion object {
        fun newInstance() = FollowedCollectionsFragment()
    }

    private class MyViewModelFactory(val api: APIServiceV4) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always builds FollowedCollectionsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // T is erased at runtime, so this cast checks nothing here; if another class were
            // requested, the mismatch would surface only where the caller uses the result.
            @Suppress("UNCHECKED_CAST")
            return FollowedCollectionsViewModel(api) as T
        }
    }

    /**
     * A new APIServiceV4 is created each time the view is built, but viewModel() reuses an
     * existing model for its owner, so the factory, and with it this api, is used only when no
     * model exists yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val api = APIServiceV4.create(context)
        setActionBarTitle("Following")
        return ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the observers
            // above stop when the view is destroyed even if the fragment itself is kept.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        val model = viewModel<FollowedCollectionsViewModel>(factory = MyViewModelFactory(api))
                        // The fragment is passed in so row clicks can call switchFragment on it.
                        FollowedCollectionsView(this@FollowedCollectionsFragment, model)
                    }
                }
            }
        }
    }
}
