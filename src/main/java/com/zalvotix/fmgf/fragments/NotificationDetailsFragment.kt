/*
 * Shows one notification in a Compose screen hosted by a fragment. newInstance stores the id in
 * the fragment's arguments, and onCreateView reads it back. onCreateView then builds an API
 * service and a factory, gets a MyNotificationDetailsViewModel from them and passes it with the
 * fragment to the composable. The composable observes the view model's loading, error, details and
 * action LiveData and draws one of three states: a spinner with text, an error text, or a
 * scrollable card. Tapping the photo and tapping the action button both call the view model's
 * doAction with the current context and the fragment.
 */
package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import com.zalvotix.fmgf.api.data.v4.notifications.NotificationDetails
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator
import com.zalvotix.fmgf.views.ui.theme.primaryRed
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
 * Bundle key shared by newInstance, which writes the id, and onCreateView, which reads it back.
 */
private const val NOTIFICATION_ID = "notificationId"

/**
 * The states have a fixed priority. A non-empty loading message wins even if an error message is
 * also set. The details card is reached only when both messages are empty.
 */
@Composable
internal fun MyNotificationDetailsView(fragment: AbstractFragment,
                                viewModel: MyNotificationDetailsViewModel) {
    // The empty initial value counts as "not loading", so until the LiveData emits, this flag does
    // not force the spinner.
    val loadingMessage: String by viewModel.loadingMessage.observeAsState("")
    val errorMessage: String by viewModel.errorMessage.observeAsState("")
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator)
    ) {
        // A non-empty string is the only loading signal here; the same text is shown under the
        // spinner.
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
            // Because it is remembered inside this branch, the scroll position is dropped whenever
            // a loading or error state replaces the card, and it starts at the top again.
            val scrollState = rememberScrollState()
            // While this stays null the scroll column is empty, so the screen shows only the
            // background.
            val notificationDetails: NotificationDetails? by viewModel.notificationDetails.observeAsState(null)
            val actionWithLabel: ActionWithLabel? by viewModel.actionWithLabel.observeAsState(null)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(bottom = 80.dp)
            ) {
                // Inside this lambda, it is the NotificationDetails; the nested let further down
                // rebinds it.
                notificationDetails?.let {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp, horizontal = 24.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color.White)
                            .padding(vertical = 16.dp, horizontal = 16.dp)
                    ) {

                        // The header row is drawn only when the extension below finds a non-empty
                        // picture URL or title. Each child then also skips itself if its value is
                        // blank.
                        if (it.hasTitleOrProfilePicture()) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                if (!it.profilePictureUrl.isNullOrBlank()) {
                                    CircleProfilePictureView(
                                        it.profilePictureUrl,
                                        32.dp
                                    )
                                }
                                if (!it.title.isNullOrBlank()) {
                                    Text(
                                        text = it.title,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }

                        // A null or empty message adds no Text, so it takes no 16dp gap from
                        // spacedBy.
                        if (!it.message.isNullOrEmpty()) {
                            Text(
                                text = it.message,
                                fontSize = 14.sp
                            )
                        }
                        // The photo box is clickable and calls the same doAction as the button
                        // below. Tapping the photo therefore runs the action even when no
                        // actionWithLabel has been posted.
                        if (it.photoUrl != null) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        viewModel.doAction(context, fragment)
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                // the suffix asks the image server for a resized, cropped version
                                val painter = rememberImagePainter(
                                    data = it.photoUrl + "=s800-c",
                                )

                                // The image is a fixed 200dp square centred in the box. The click
                                // target is the box's full width, not just the image.
                                Image(
                                    painter = painter,
                                    contentDescription = "uploaded photo",
                                    modifier = Modifier
                                        .size(200.dp)
                                        .align(Alignment.Center)
                                )
                            }
                        }
                        // The button appears only after the view model posts a non-null
                        // ActionWithLabel. In this lambda, it is that action, so it.label is the
                        // action's label, not a notification field.
                        actionWithLabel?.let {
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                // RoundedCornerShape(50) is a percentage, which gives the button
                                // fully rounded, pill-shaped ends.
                                OutlinedButton(
                                    onClick = {
                                        viewModel.doAction(context, fragment)
                                    },
                                    modifier = Modifier
                                        .align(Alignment.Center),
                                    border = BorderStroke(1.dp, color = primaryRed),
                                    shape = RoundedCornerShape(50),
                                    colors = ButtonDefaults.outlinedButtonColors(
                                        contentColor = primaryRed
                                    )
                                ) {
                                    Text(
                                        text = it.label,
                                        fontSize = 16.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns true if either field has at least one character. For example, a null title with
 * profilePictureUrl "a" gives true; null and "" gives false.
 */
fun NotificationDetails.hasTitleOrProfilePicture(): Boolean {
    return !this.profilePictureUrl.isNullOrEmpty() ||
                !this.title.isNullOrEmpty()
}

/**
 * One notification with its photo and its action button.
 */
class NotificationDetailsFragment : AbstractFragment() {
    /**
     * Runs on each view creation. It makes a new API service and sets the action bar title before
     * the ComposeView exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        val api = APIServiceV4.Factory.create(ctx)
        setActionBarTitle("Notification")
        // requireArguments throws if the fragment was built without a Bundle. If the Bundle lacks
        // the key, getLong returns 0, so this fragment should be created through newInstance.
        val notificationId = requireArguments().getLong(NOTIFICATION_ID)

        return ComposeView(ctx).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the
            // composition ends when that view is destroyed rather than when it is detached from a
            // window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // viewModel() uses the factory only when no instance exists yet for the
                        // current ViewModelStoreOwner. On recomposition or configuration change,
                        // the existing view model is returned, built with the id and api from its
                        // first creation.
                        val viewModel = viewModel<MyNotificationDetailsViewModel>(
                            factory = NotificationDetailsViewModelFactory(notificationId, api)
                        )
                        MyNotificationDetailsView(this@NotificationDetailsFragment, viewModel)
                    }
                }
            }
        }
    }

    /**
     * Holds the id and API service so the view model can get them as constructor arguments, which
     * the default no-argument factory cannot pass.
     */
    private class NotificationDetailsViewModelFactory(
        val id: Long,
        val api: APIServiceV4
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored and a MyNotificationDetailsViewModel is always returned. The
         * unchecked cast means a request for any other class would fail only where the result is
         * used.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MyNotificationDetailsViewModel(id, api) as T
        }
    }

    companion object {
        /**
         * Use this instead of the bare constructor: it attaches the arguments Bundle that
         * onCreateView reads with requireArguments.
         */
        fun newInstance(notificationId: Long): NotificationDetailsFragment =
            NotificationDetailsFragment().apply {
                arguments = Bundle().apply { putLong(NOTIFICATION_ID, notificationId) }
            }
    }
}
