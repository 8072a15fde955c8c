/*
 * Shows the signed-in user's year in review with Compose. onCreateView builds a ComposeView, and
 * inside it viewModel() supplies a MyProfileWrappedViewModel through the private factory, which
 * hands the model the API client. MyProfileWrappedView watches the model's loading text, error
 * text and year data and shows exactly one of three states. WrappedView lays out the year's title,
 * subtitle and its stats. Because the model comes from viewModel(), the factory runs only when the
 * owning ViewModelStore has no instance yet; otherwise the existing model and its loaded data are
 * reused.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.data.v4.users.profile.ProfileYearWrapped
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ErrorMessage
import com.zalvotix.fmgf.views.LoadingMessage
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator

/**
 * The signed-in user's year in review.
 */
class ProfileWrappedFragment : AbstractFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        // A client is built on every view creation, but only a factory call that actually creates
        // the model uses it.
        val api = APIServiceV4.Factory.create(ctx)
        setActionBarTitle("Year in Review")

        return ComposeView(ctx).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the
            // composition ends when the view is destroyed and does not outlive it.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        val viewModel = viewModel<MyProfileWrappedViewModel>(
                            factory = ProfileWrappedViewModelFactory(api)
                        )
                        MyProfileWrappedView(viewModel)
                    }
                }
            }
        }
    }

    private class ProfileWrappedViewModelFactory(
        val api: APIServiceV4
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and builds a MyProfileWrappedViewModel every time. The unchecked cast
         * therefore holds only when that class is requested, as the viewModel call in onCreateView
         * does.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MyProfileWrappedViewModel(api) as T
        }
    }

    companion object {
        fun newInstance(): ProfileWrappedFragment = ProfileWrappedFragment()
    }
}

@Composable
private fun MyProfileWrappedView(model: MyProfileWrappedViewModel) {
    // Before the model emits anything, these starting values give an empty loading text, an empty
    // error text and no year data. The column then stays empty instead of showing a spinner or an
    // error.
    val loadingMessage by model.loadingMessage.observeAsState("")
    val errorMessage by model.errorMessage.observeAsState("")
    val wrapped by model.wrapped.observeAsState(null)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator)
    ) {
        // Loading wins over an error, and an error over the year itself.
        if (loadingMessage.isNotEmpty()) {
            LoadingMessage(loadingMessage)
        } else if (errorMessage.isNotEmpty()) {
            ErrorMessage(errorMessage)
        } else {
            // With neither loading nor error text and still no data, nothing is drawn.
            wrapped?.let { WrappedView(it) }
        }
    }
}

@Composable
private fun WrappedView(wrapped: ProfileYearWrapped) {
    // The order of the modifiers matters. Scrolling wraps everything, and the outer 20dp vertical
    // padding sits outside the white background, so the separator colour shows above and below the
    // white card. The inner padding then insets the text inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(vertical = 20.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        wrapped.title?.let { Text(it, fontWeight = FontWeight.Bold, fontSize = 22.sp) }
        wrapped.subtitle?.let { Text(it, color = Color.DarkGray, fontSize = 14.sp) }
        // Each stat is preceded by a divider, which also separates the first stat from the
        // subtitle. A missing stats list shows no stats, and a stat without a label shows only its
        // message.
        wrapped.stats.orEmpty().forEach { stat ->
            Divider()
            stat.label?.let { Text(it, color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
            Text(stat.message, fontSize = 18.sp)
        }
    }
}
