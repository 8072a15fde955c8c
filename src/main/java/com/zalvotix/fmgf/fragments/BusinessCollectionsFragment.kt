/*
 * Shows the collections tied to one business id in a Compose view hosted by a fragment.
 * newInstance stores the id in the arguments. onCreateView reads it back, builds an API client,
 * and gets a BusinessCollectionsViewModel through a private factory that passes both to the
 * model's constructor. BusinessCollectionsView observes the model's LiveData and takes one of
 * three branches: a spinner with the loading text, the error text, or a scrolling list. Each row
 * in that list opens CollectionDetailsFragment for the tapped collection. The model owns all
 * loading and state; the composable only reads it and calls back into the fragment on taps.
 */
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

class BusinessCollectionsFragment : AbstractFragment() {

    companion object {
        private const val BUSINESS_ID = "business_id"

        /**
         * Create the fragment through this so the id is in the arguments: onCreateView reads them
         * with requireArguments, which throws when no arguments were set.
         */
        fun newInstance(businessId: Long): BusinessCollectionsFragment {
            val args = Bundle()
            args.putLong(BUSINESS_ID, businessId)
            val fragment = BusinessCollectionsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lets the model take constructor arguments, which the plain NewInstanceFactory cannot supply.
     * It ignores modelClass and always builds a BusinessCollectionsViewModel, so the unchecked
     * cast holds only when that type is requested, as it is below.
     */
    private class MyViewModelFactory(
        val businessId: Long,
        val api: APIServiceV4
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BusinessCollectionsViewModel(businessId, api) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        // A new client is built on every onCreateView, but it reaches a model only through the
        // factory, and the factory is used only when no model is stored yet.
        val api = APIServiceV4.Factory.create(context)
        setActionBarTitle("Collections")
        // getLong returns 0 when the key is absent from an existing bundle, so that id would be
        // sent to the API unchanged.
        val businessId = requireArguments().getLong(BUSINESS_ID)
        return ComposeView(context).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed
                (viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // This factory is rebuilt whenever the block recomposes, but viewModel
                        // calls it only when the owner's store has no model of this type, so the
                        // fetch started in the model's init is not repeated on recomposition.
                        val factory = MyViewModelFactory(businessId, api)
                        val model = viewModel<BusinessCollectionsViewModel>(factory = factory)
                        BusinessCollectionsView(fragment = this@BusinessCollectionsFragment, viewModel = model)
                    }
                }
            }
        }
    }
}

private const val BUSINESS_ID = "business_id"
private val horizontalPadding = 16.dp

@Composable
private fun BusinessCollectionsView(fragment: AbstractFragment, viewModel: BusinessCollectionsViewModel) {
    // Both default to empty, which the checks below treat as not loading and no error.
    val loadingMessage by viewModel.loadingMessage.observeAsState("")
    val errorMessage by viewModel.errorMessage.observeAsState("")

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Loading wins over error, and error wins over the list, so the list is drawn only once
        // both strings are empty.
        if (loadingMessage.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                CircularProgressIndicator()
                Text(
                    text = loadingMessage,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
        } else if (errorMessage.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            val scrollState = rememberScrollState()
            // Read only in this branch; an empty list with no error text leaves the scrolling
            // column blank.
            val lists by viewModel.lists.observeAsState(initial = emptyList())
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (lists.isNotEmpty()) {
                    // The header is observed only when rows exist, and it is skipped when null,
                    // empty or whitespace.
                    val headerMessage by viewModel.headerMessage.observeAsState("")
                    if (!headerMessage.isNullOrBlank()) {
                        Text(
                            text = headerMessage,
                            modifier = Modifier
                                .padding(horizontal = horizontalPadding)
                                .padding(top = 16.dp, bottom = 6.dp),
                            color = Color.DarkGray,
                            fontSize = 12.sp
                        )
                    }
                    // The rows sit in one white block with 20dp below it, set against the
                    // separator-coloured background of the outer column.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 20.dp)
                            .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        lists.forEachIndexed { index, listRef ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Each row passes its own id, so a tap opens the
                                        // collection that the row shows.
                                        fragment.switchFragment(
                                            CollectionDetailsFragment.newInstance(
                                                listRef.id
                                            )
                                        )
                                    }
                                    .padding(horizontal = horizontalPadding, vertical = 12.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = listRef.name,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // The !! below holds because isNullOrBlank returned false; a blank
                                // description is hidden.
                                if (!listRef.description.isNullOrBlank()) {
                                    Text(
                                        text = listRef.description!!,
                                        color = Color.DarkGray,
                                        fontSize = 14.sp
                                    )
                                }
                                // Unlike the description, the subtitle is shown whenever it is
                                // non-null, even if it is blank.
                                if (listRef.subtitle != null) {
                                    Text(
                                        text = listRef.subtitle!!,
                                        color = Color.Gray,
                                        fontSize = 12.sp
                                    )
                                }
                                if (listRef.sharedBy != null) {
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                                    ) {
                                        // The sharer's picture is drawn at 18dp next to the "by"
                                        // handle text.
                                        CircleProfilePictureView(listRef.sharedBy!!.profilePictureUrl, 18.dp)
                                        Text(
                                            text = "by ${listRef.sharedBy!!.handle}",
                                            fontSize = 12.sp
                                        )
                                    }
                                }
                            }
                            // Dividers go only between rows. With 3 lists, indexes 0 and 1 each
                            // get one and index 2 gets none.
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
