/*
 * Shows the user's collections as a Compose screen inside a fragment, backed by a
 * MyCollectionsViewModel built from a v4 and a legacy API client. The options menu requires
 * sign-in for creating and reordering, and creating also needs the view model's permission or
 * premium status, with a paywall otherwise. MyCollectionsView picks between a loading view, an
 * error view and the content, which lists the user's own collections followed by the following and
 * explore sections. Rows and section labels navigate through switchFragment, and the fragment asks
 * the model to refresh when it is shown again or when the add screen returns OK.
 */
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
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.v4.local.lists.ListRef
import com.zalvotix.fmgf.api.data.v4.local.lists.ListsHomeSection
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator

class MyCollectionsFragment : AbstractFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both clients go to the view model factory, which runs only when the owner's store holds
        // no MyCollectionsViewModel yet.
        val api = APIServiceV4.create(requireContext())
        val apiLegacy = APIService.create(requireContext())

        // The title is cleared, and the menu inflated below supplies the screen's actions.
        setActionBarTitle("")
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true)

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle, so the composition goes away
            // with the view even while the fragment instance is kept.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                FmgfTheme {
                    // A surface container using the 'background' color from the theme
                    Surface(
                        color = MaterialTheme.colors.background
                    ) {
                        // The field is only set during composition, so until the first composition
                        // runs, the menu handlers and refresh calls go through a null viewModel
                        // and do nothing.
                        val model = viewModel<MyCollectionsViewModel>(factory = MyViewModelFactory(api, apiLegacy))
                        viewModel = model

                        MyCollectionsView(this@MyCollectionsFragment, model)
                    }
                }
            }
        }
    }

    /**
     * Called on show and hide transactions. Refreshing on show picks up changes made on other
     * screens while this one was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            viewModel?.refresh()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated before the super call, so it is already populated when super runs.
        inflater.inflate(R.menu.my_collections, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Every collection action first checks sign-in and calls promptSignIn for signed-out users.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_new_collection -> {
                if (!UserContext(requireContext()).isSignedIn()) {
                    promptSignIn()
                } else {
                    // With a view model its canAddLists decides. Without one, premium status
                    // decides, so a non-premium user with no view model yet is sent to the
                    // paywall.
                    val canAddLists =
                        viewModel?.canAddLists ?: PremiumContext(requireContext()).premiumSubscriptionStatus().isPremium()

                    if (canAddLists) {
                        // The request code lets onActivityResult recognise this screen's result
                        // and refresh the list.
                        startActivityForResult(
                            AddCollectionComposeActivity.newIntent(
                                requireContext(),
                                AddCollectionTypeNew()
                            ),
                            ADD_COLLECTION_REQUEST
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

            // Each reorder item sends a fixed sort key string unchanged to viewModel.reorder.
            R.id.action_reorder_collections_alphabetically -> {
                if (!UserContext(requireContext()).isSignedIn()) {
                    promptSignIn()
                } else {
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

        // True marks the item as handled. Unknown IDs have already returned super's result.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ADD_COLLECTION_REQUEST -> {
                // Only RESULT_OK triggers a refresh, so a cancelled add leaves the shown lists as
                // they are.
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

    /**
     * Public and nullable, and set from inside setContent rather than in a lifecycle callback.
     */
    var viewModel: MyCollectionsViewModel? = null

    /**
     * Whatever class is requested, the factory builds a MyCollectionsViewModel from the two
     * clients and casts it to T. It is only passed where MyCollectionsViewModel is requested.
     */
    private class MyViewModelFactory(val api: APIServiceV4, val apiLegacy: APIService) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            MyCollectionsViewModel(api, apiLegacy) as T
    }
}

/**
 * File-private request code that links startActivityForResult in onOptionsItemSelected to the
 * check in onActivityResult.
 */
private const val ADD_COLLECTION_REQUEST = 3262362

/**
 * Shared horizontal inset for headers, rows and messages, so their text lines up on the same left
 * edge.
 */
private val horizontalPadding = 16.dp

// Followed collections require a signed-in user; otherwise ask the user to sign in.
private fun followingTapped(context: Context, fragment: AbstractFragment) {
    // UserContext is built from the given context on every tap, so sign-in is checked at tap time.
    if (UserContext(context).isSignedIn()) {
        fragment.switchFragment(FollowedCollectionsFragment.newInstance())
    } else {
        fragment.promptSignIn()
    }
}

/**
 * LiveData from the model drives the screen, and an empty string means that loading or error state
 * is inactive.
 */
@Composable
private fun MyCollectionsView(fragment: AbstractFragment, model: MyCollectionsViewModel) {
    // The initial value is an empty string, so neither the spinner nor the error shows before the
    // LiveData emits.
    val loadingMessage by model.loadingMessage.observeAsState(initial = "")
    val errorMessage by model.errorMessage.observeAsState(initial = "")
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Branch order sets the priority. If loading is "Loading" and error is also non-empty,
        // only the spinner and loading text show.
        when {
            loadingMessage.isNotEmpty() -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
                Text(
                    loadingMessage,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                )
            }

            errorMessage.isNotEmpty() -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    errorMessage,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                )
            }

            else -> {
                // The state is remembered inside this branch, so switching to loading or error and
                // back drops it and the list starts at the top again.
                val scrollState = rememberScrollState()
                val myLists by model.myLists.observeAsState(emptyList())
                val message by model.message.observeAsState("")
                // A null initial value hides each section until the model supplies one.
                val followingSection by model.followingSection.observeAsState(null)
                val exploreSection by model.exploreSection.observeAsState(null)

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(scrollState)
                        .padding(bottom = 120.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Menu open state is local to this composition. Tapping the header toggles it,
                    // and dismissing closes it.
                    val headerExpanded = remember { mutableStateOf(false) }
                    Box(
                        modifier = Modifier
                            .clickable { headerExpanded.value = !headerExpanded.value }
                            .fillMaxWidth()
                            .padding(top = 18.dp)
                            .padding(bottom = 8.dp)
                            .padding(horizontal = horizontalPadding),
                    ) {
                        // The inner Box wraps the title row so the DropdownMenu is anchored to it.
                        Box {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                            ) {
                                Text(
                                    "My Collections",
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                                Icon(
                                    Icons.Filled.ArrowDropDown,
                                    contentDescription = "",
                                )
                            }
                            // Both items close the menu before navigating, so it is not left open
                            // on return.
                            DropdownMenu(
                                expanded = headerExpanded.value,
                                onDismissRequest = { headerExpanded.value = false }
                            ) {
                                DropdownMenuItem(
                                    onClick = {
                                        headerExpanded.value = false
                                        followingTapped(context, fragment)
                                    },
                                ) {
                                    Text("Following")
                                }
                                DropdownMenuItem(
                                    onClick = {
                                        headerExpanded.value = false
                                        fragment.switchFragment(ExploreCollectionsFragment.newInstance())
                                    },
                                ) {
                                    Text("Explore")
                                }
                            }
                        }
                    }
                    // A non-empty message replaces the own-lists block even when myLists has
                    // entries. If both are empty, nothing is drawn between the header and the
                    // sections.
                    if (message.isNotEmpty()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight()
                                .padding(bottom = 20.dp)
                                .background(Color.White)
                                .padding(vertical = 24.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                message,
                                color = Color.DarkGray,
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.padding(horizontal = horizontalPadding),
                            )
                        }
                    } else if (myLists.isNotEmpty()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 12.dp)
                                .background(Color.White),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Each row opens CollectionDetailsFragment for that list's id.
                            myLists.forEachIndexed { index, listRef ->
                                ListRow(listRef) {
                                    fragment.switchFragment(
                                        CollectionDetailsFragment.newInstance(listRef.id)
                                    )
                                }
                                // Dividers only go between rows, so three lists give two dividers.
                                if (index < myLists.size - 1) {
                                    Divider()
                                }
                            }
                        }
                    }
                    // The following and explore sections are drawn whatever the message and
                    // myLists hold.
                    followingSection?.let { section ->
                        ListsSection(section, fragment) {
                            fragment.switchFragment(FollowedCollectionsFragment.newInstance())
                        }
                    }
                    exploreSection?.let { section ->
                        ListsSection(section, fragment) {
                            fragment.switchFragment(ExploreCollectionsFragment.newInstance())
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one collection as a tappable block. The name always shows, the description only when not
 * null or blank, and the subtitle and sharer line only when they are non-null.
 */
@Composable
fun ListRow(
    list: ListRef,
    onTapped: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onTapped)
            .padding(horizontal = horizontalPadding, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            list.name,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp,
        )
        // Copied to a local so the null and blank check smart-casts it to a non-null String for
        // Text.
        val description = list.description
        if (!description.isNullOrBlank()) {
            Text(
                description,
                color = Color.DarkGray,
                fontSize = 14.sp,
            )
        }
        list.subtitle?.let { subtitle ->
            Text(
                subtitle,
                color = Color.Gray,
                fontSize = 12.sp,
            )
        }
        list.sharedBy?.let { sharedBy ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // An 18dp avatar of the sharer, set beside the "by" handle.
                CircleProfilePictureView(sharedBy.profilePictureUrl, 18.dp)
                Text(
                    "by ${sharedBy.handle}",
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * Draws an optional grey header, then a white card holding the preview rows and a bold label row
 * that calls onMoreTapped.
 */
@Composable
fun ListsSection(
    section: ListsHomeSection,
    fragment: AbstractFragment,
    onMoreTapped: () -> Unit,
) {
    // A null, empty or whitespace-only header is skipped entirely.
    section.header?.takeIf { it.isNotBlank() }?.let { header ->
        Text(
            header,
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .padding(top = 12.dp),
            color = Color.Gray,
            fontSize = 12.sp,
        )
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null preview list becomes empty, so the card then holds only the label row.
        val listPreviews = section.listPreviews.orEmpty()
        if (listPreviews.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                listPreviews.forEach { listRef ->
                    ListRow(listRef) {
                        fragment.switchFragment(
                            CollectionDetailsFragment.newInstance(listRef.id)
                        )
                    }
                    // Unlike the own-lists block, every preview gets a divider after it, including
                    // the last, which separates it from the label row below.
                    Divider()
                }
            }
        }
        // The whole label row is the tap target for onMoreTapped, which the caller uses to open
        // the full followed or explore screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onMoreTapped)
                .padding(horizontal = horizontalPadding, vertical = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                section.label,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
            )
        }
    }
}
