/*
 * Hosts a Compose screen that shows a business owner's message, safety answers and last-update
 * time. onCreateView builds an API client, reads the business id from the arguments, sets the
 * action bar title and returns a ComposeView. The view obtains its view model through a factory
 * that receives the id and the client. BusinessDetailsOwnerAnswersView observes the view model's
 * loading, error and response LiveData and draws exactly one of three states. Loading takes
 * precedence over error, and error takes precedence over content. The content is a scrolling stack
 * of white cards on a separator background, and every card is optional.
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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import com.zalvotix.fmgf.util.DateFormatter
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator
import java.util.Date

private const val BUSINESS_ID = "business_id"

class BusinessDetailsOwnerAnswersFragment : AbstractFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()

        // A new client is built on every onCreateView, but viewModel() reuses an existing instance
        // from its store owner, so the factory only matters when no view model exists yet.
        val api = APIServiceV4.Factory.create(context)
        // requireArguments throws if the fragment was created without arguments, which newInstance
        // always supplies.
        val businessId = requireArguments().getLong(BUSINESS_ID);
        this.setActionBarTitle("From the Owner");

        val view = ComposeView(context)
        // Tying disposal to viewLifecycleOwner rather than the fragment disposes the composition
        // when the view is destroyed, even if the fragment itself is kept, for example on the back
        // stack.
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        view.setContent {
            FmgfTheme {
                // A surface container using the 'background' color from the theme
                Surface(color = MaterialTheme.colors.background) {
                    val factory = BusinessDetailsOwnerAnswersViewModelFactory(businessId, api)
                    val viewModel: BusinessDetailsOwnerAnswersViewModel = viewModel(factory = factory)
                    BusinessDetailsOwnerAnswersView(viewModel)
                }
            }
        }

        return view
    }

    companion object {
        fun newInstance(id: Long) = BusinessDetailsOwnerAnswersFragment().apply {
            arguments = Bundle().apply {
                putLong(BUSINESS_ID, id)
            }
        }
    }
}

/**
 * Shared horizontal inset for every card on this screen.
 */
private val horizontalPadding = 16.dp

@Composable
fun BusinessDetailsOwnerAnswersView(viewModel: BusinessDetailsOwnerAnswersViewModel) {
    // The initial value of "" means the first frame falls through to the content branch until the
    // LiveData delivers its first value.
    val loadingMessage by viewModel.loadingMessage.observeAsState(initial = "")
    val errorMessage by viewModel.errorMessage.observeAsState(initial = "")

    // Captured on each recomposition, so the relative "Last updated" text is measured against the
    // time of the latest recomposition, not the time of the load.
    val now = Date()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(color = lightBackgroundSeparator),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Because loading is checked first, a non-empty loading message hides any error; the
        // content is drawn only when both strings are empty.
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
                    modifier = Modifier.padding(top = 8.dp),
                    text = loadingMessage,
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
                    modifier = Modifier.padding(top = 8.dp),
                    text = errorMessage,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            val scrollState = rememberScrollState()
            // Observed only in this branch; until the response has a value, this is null and the
            // scroll column stays empty.
            val response = viewModel.response.observeAsState().value
            Column(modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)) {
                response?.let { response ->
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)) {
                        // The message card is drawn only when the message is non-null, and its
                        // text is centred, unlike the left-aligned answer cards below.
                        response.message?.let { message ->
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 4.dp, bottom = 12.dp)
                                .background(Color.White)
                                .padding(horizontal = horizontalPadding, vertical = 12.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    text = message,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                        // One card per answer, in list order; a null list draws no cards.
                        response.safetyAnswers?.forEach { safetyAnswer ->
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 4.dp, bottom = 12.dp)
                                .background(Color.White)
                                .padding(horizontal = horizontalPadding, vertical = 12.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.Start) {
                                // The question is drawn smaller and bold above its answer, with
                                // 4.dp between them from spacedBy.
                                Text(text = safetyAnswer.question,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold)
                                Text(text = safetyAnswer.answer, fontSize = 16.sp)
                            }
                        }

                        // When updatedAt is null the string stays null, and the last-updated card
                        // is left out.
                        val lastUpdatedDateString =
                            response.updatedAt?.let { DateFormatter.relativelyFormatted(it, now) }
                        lastUpdatedDateString?.let {
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 4.dp, bottom = 12.dp)
                                .background(Color.White)
                                .padding(horizontal = horizontalPadding, vertical = 12.dp)) {
                                Text(text = "Last updated $it",
                                    fontSize = 14.sp,
                                    color = Color.DarkGray)
                            }
                        }
                    }
                }
            }
        }
    }
}
