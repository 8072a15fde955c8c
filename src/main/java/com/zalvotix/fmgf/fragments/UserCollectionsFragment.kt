/*
 * Shows one user's collections in a Compose screen hosted by a fragment. The fragment reads the
 * user id from its arguments in onCreate, builds a ComposeView that renders UserCollectionsView
 * with its view model, and in onActivityCreated passes the model's requestError to
 * handleRequestFailure and then starts loading that user's lists. The composable observes the
 * model's LiveData and shows exactly one state: a non-empty loading message first, otherwise a
 * non-empty error message, otherwise the lists. Tapping a row opens CollectionDetailsFragment for
 * that list's id through the hosting fragment's switchFragment.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.zalvotix.fmgf.api.data.v4.local.lists.ListRef
import com.zalvotix.fmgf.views.ui.theme.GFMGTheme
import com.zalvotix.fmgf.views.ui.theme.LightBackgroundSeparator

/**
 * Bundle key under which newInstance stores the user id and onCreate reads it back.
 */
private const val USER_ID = "user_id"
private val horizontalPadding = 16.dp

@Composable
fun UserCollectionsView(
    fragment: AbstractFragment,
    model: UserCollectionsViewModel
){
    // Both messages start as empty strings, so before the model posts anything neither the spinner
    // nor the error text is shown and the list branch renders instead.
    val loadingMessage by model.loadingMessage.observeAsState("")
    val errorMessage by model.errorMessage.observeAsState("")

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(LightBackgroundSeparator),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // The branch order sets precedence: if both messages are non-empty, only the loading
        // message is shown and the error waits until loading clears.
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
                    loadingMessage,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center,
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
                    errorMessage,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            val scrollState = rememberScrollState()
            // The initial empty list means nothing is drawn until the model delivers a value, and
            // an empty result leaves only the bare scroll column.
            val lists by model.lists.observeAsState(initial = emptyList<ListRef>())

            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // The white card and its 20dp vertical padding appear only when there is at least
                // one list, so an empty result shows just the separator background.
                if (lists.isNotEmpty()) {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(vertical = 20.dp)
                                .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ){
                        // clickable comes before padding in each row's modifier chain, so the
                        // whole padded row is the tap target and not just the text.
                        lists.forEachIndexed{ index, ref ->
                            Column(
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .clickable {
                                            // Each row captures its own ref, so the tap opens the
                                            // details screen for that row's list id.
                                            fragment.switchFragment(
                                                CollectionDetailsFragment.newInstance(ref.id),
                                            )
                                        }
                                        .padding(horizontal = horizontalPadding, vertical = 12.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.Start
                            ){
                                Text(
                                    text = ref.name,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                )

                                // The description is hidden when it is null, empty or only
                                // whitespace, while the subtitle below is shown whenever it is
                                // non-null, even if it is blank.
                                if (!ref.description.isNullOrBlank()) {
                                    Text(
                                        text = ref.description,
                                        color = Color.DarkGray,
                                        fontSize = 14.sp
                                    )
                                }

                                if (ref.subtitle != null) {
                                    Text(
                                        text = ref.subtitle,
                                        color = Color.Gray,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                            // Divider between entries, none after the last one
                            if (index < lists.size - 1) { Divider() }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fragment host for UserCollectionsView; the list data comes from UserCollectionsViewModel, which
 * templateViewModel also returns.
 */
class UserCollectionsFragment() : AbstractFragment() {
    companion object {

        /**
         * Passing the id through arguments lets it be read again in onCreate when the fragment is
         * recreated.
         */
        @JvmStatic
        fun newInstance(userId: Long) =
            UserCollectionsFragment().apply {
                arguments =
                    Bundle().apply {
                        putLong(USER_ID, userId)
                    }
            }
    }

    private val viewModel : UserCollectionsViewModel by viewModels()

    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then sent to getLists.
     */
    private var userId : Long = 0
    override fun templateViewModel(): TemplateViewModel = viewModel
    override fun title() : String {
        return "My Lists"
    }

    /**
     * The banner ad is requested at construction, before any lifecycle callback runs.
     */
    init {
        requestWantsBannerAd()
    }

    override fun onAfterFragment(fragment: Fragment?) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong returns 0 when the key is missing, so a bundle without USER_ID also leaves the
        // id at 0.
        arguments?.let {
            userId = it.getLong(USER_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view's lifecycle rather than the fragment's, so
            // it is rebuilt whenever the view is recreated.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            // Inside apply, this refers to the ComposeView, so the fragment reference is captured
            // explicitly for the composable.
            val thisFragment = this@UserCollectionsFragment

            setContent {
                GFMGTheme {
                    UserCollectionsView(thisFragment, viewModel)
                }
            }
        }
    }

    /**
     * This runs after onCreateView has set up the content. requestError is passed to
     * handleRequestFailure before getLists starts the request. Because getLists is called every
     * time this callback runs, the lists are fetched again whenever the fragment's activity is
     * recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handleRequestFailure(viewModel.requestError)
        viewModel.getLists(requireContext(), userId)
    }
}
