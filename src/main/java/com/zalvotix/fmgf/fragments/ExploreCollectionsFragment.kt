/*
 * Shows a scrollable list of collections fed by a view model's LiveData, or a loading or error
 * message in its place. The fragment builds a ComposeView, gets the view model through a factory
 * that hands it an API client, and passes both itself and the model to the composable. The
 * composable checks the loading message first, then the error message, and only then draws the
 * list. Tapping a row asks the fragment to switch to a details fragment for that row's id.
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
import androidx.compose.material.Divider
import androidx.compose.material.CircularProgressIndicator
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

private const val PLACE_AUTOCOMPLETE_REQUEST_CODE = 523352
/**
 * Shared by the header text and every row, so their text starts at the same inset.
 */
private val horizontalPadding = 16.dp

/**
 * A non-empty loading message wins even if an error message is also set. Before either LiveData
 * emits, both read as "" and the list branch runs, drawing nothing until lists holds items.
 */
@Composable
private fun ExploreCollectionsView(fragment: AbstractFragment, model: ExploreCollectionsViewModel) {
    // An empty string is what means "not loading" here, so the model must clear it to "" for the
    // error or list to appear.
    val loadingMessage by model.loadingMessage.observeAsState("")
    val errorMessage by model.errorMessage.observeAsState("")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator)
    ) {
        if (loadingMessage.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                CircularProgressIndicator()
                Text(
                    text = loadingMessage,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        } else if (errorMessage.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                Text(
                    text = errorMessage,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        } else {
            // This state lives inside the else branch, so it is forgotten whenever loading or
            // error takes over, and the list reopens scrolled to the top.
            val listScrollState = rememberScrollState()
            val lists by model.lists.observeAsState(listOf())
            // The bottom padding comes after verticalScroll, so it adds 140dp of empty space at
            // the end of the scrolled content rather than shrinking the viewport.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(listScrollState)
                    .padding(bottom = 140.dp)
            ) {
                // An empty list draws nothing at all, not even the header, and no empty-state text
                // is shown.
                if (lists.isNotEmpty()) {
                    val headerMessage by model.headerMessage.observeAsState("")
                    // A null or blank header is skipped, so the list then starts without the 16dp
                    // top gap.
                    if (!headerMessage.isNullOrBlank()) {
                        Text(
                            text = headerMessage,
                            fontSize = 12.sp,
                            color = Color.DarkGray,
                            modifier = Modifier
                                .padding(horizontal = horizontalPadding)
                                .padding(top = 16.dp, bottom = 6.dp)
                        )
                    }
                    // Background comes after the bottom padding, so the 20dp gap below the white
                    // block shows the outer separator color.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 20.dp)
                            .background(Color.White)
                    ) {
                        // Clickable sits before the padding, so the whole padded row area is the
                        // tap target and opens the details for ref.id.
                        lists.forEachIndexed { i, ref ->
                            Column(
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { fragment.switchFragment(CollectionDetailsFragment.newInstance(ref.id)) }
                                    .padding(horizontal = horizontalPadding, vertical = 12.dp)
                            ) {
                                Text(
                                    text = ref.name,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // Description must be non-null and non-blank to show, while the
                                // subtitle below shows whenever it is non-null, even if empty.
                                ref.description?.let {
                                    if (it.isNotBlank()) {
                                        Text(
                                            text = it,
                                            color = Color.DarkGray,
                                            fontSize = 14.sp
                                        )
                                    }
                                }
                                ref.subtitle?.let {
                                    Text(
                                        text = it,
                                        color = Color.Gray,
                                        fontSize = 12.sp
                                    )
                                }
                                // When present, the sharer line shows an 18dp round picture next
                                // to "by " plus the handle.
                                ref.sharedBy?.let { author ->
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                                    ) {
                                        CircleProfilePictureView(
                                            author.profilePictureUrl,
                                            18.dp
                                        )
                                        Text(
                                            text = "by ${author.handle}",
                                            fontSize = 12.sp
                                        )
                                    }
                                }
                            }
                            // Dividers go only between rows: with 3 rows, indices 0 and 1 get one
                            // and index 2 does not.
                            if (i < lists.size - 1) {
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
 * Public collections to explore; a row opens the collection.
 */
class ExploreCollectionsFragment : AbstractFragment() {

    companion object {
        fun newInstance() = ExploreCollectionsFragment()
    }

    /**
     * Holds the API client so that a view model built later gets it through its constructor.
     */
    private class MyViewModelFactory(val api: APIServiceV4) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always builds ExploreCollectionsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ExploreCollectionsViewModel(api) as T
        }
    }

    /**
     * Each call creates a new API client and sets the action bar title before returning a
     * ComposeView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val api = APIServiceV4.create(context)
        setActionBarTitle("Explore")
        return ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down when that view is destroyed rather than on window detach.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // viewModel() hands back any model already in the store, so the factory,
                        // and the API client created in this call, are used only when no model
                        // exists yet.
                        val model = viewModel<ExploreCollectionsViewModel>(factory = MyViewModelFactory(api))
                        // The fragment is passed so that row clicks can call switchFragment on it.
                        ExploreCollectionsView(this@ExploreCollectionsFragment, model)
                    }
                }
            }
        }
    }
}
