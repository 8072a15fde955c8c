/*
 * Shows the signed-in user's notification list with Compose inside a fragment.
 * NotificationsFragment creates an API service, gets a MyNotificationsViewModel through a private
 * factory, and passes the model and itself to MyNotificationsView inside a ComposeView. The view
 * observes the model's LiveData and picks one screen: spinner, error text, or a settings row above
 * the notification rows. Tapping a row opens the details fragment and then reports the index and
 * ref to the model. The options menu asks the model to mark everything read and, through a
 * callback, clears the host activity's badge.
 */
package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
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
import com.zalvotix.fmgf.api.data.v4.notifications.NotificationRef
import com.zalvotix.fmgf.util.DateFormatter
import com.zalvotix.fmgf.views.NotificationsComposeActivity
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView
import com.zalvotix.fmgf.views.ui.theme.badgeBackground
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator
import com.zalvotix.fmgf.views.ui.theme.newNotification
import java.util.Date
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
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

/**
 * Shared by the settings row, the empty placeholder and every notification row, so their text
 * starts at the same inset.
 */
private val horizontalPadding = 16.dp

@Composable
internal fun MyNotificationsView(fragment: AbstractFragment, model: MyNotificationsViewModel) {
    // The initial value is an empty string, so until the LiveData emits, neither the loading nor
    // the error branch shows and the list branch (initially empty) is drawn.
    val loadingMessage by model.loadingMessage.observeAsState("")
    val errorMessage by model.errorMessage.observeAsState("")
    val context = LocalContext.current
    Column(
        modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(lightBackgroundSeparator)
    ) {
        // Loading takes priority over error: with loading "Loading" and error "Timeout" both set,
        // only the spinner and "Loading" appear; the error shows once loading is empty again.
        if (loadingMessage.isNotEmpty()) {
            Column(
                    modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
                Text(
                        text = loadingMessage,
                        modifier = Modifier
                                .padding(top = 8.dp),
                        textAlign = TextAlign.Center
                )
            }
        } else if (errorMessage.isNotEmpty()) {
            Column(
                    modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                        text = errorMessage,
                        modifier = Modifier
                                .padding(top = 8.dp),
                        textAlign = TextAlign.Center
                )
            }
        } else {
            // These are observed only inside this branch, so they are subscribed only while the
            // list screen is in composition.
            val scrollState = rememberScrollState()
            val myNotifications by model.myNotifications.observeAsState(emptyList())
            val preferencesPrompt by model.preferencesPrompt.observeAsState("")
            Column(
                    modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(scrollState)
                            .padding(bottom = 80.dp)
            ) {
                // Modifier order matters: clickable comes before the 24dp vertical padding, so
                // taps on that outer band also open settings. Background comes after it, so the
                // white strip is inset and the separator color shows above and below.
                Row(
                        modifier = Modifier
                                .clickable {
                                    context.startActivity(
                                            NotificationsComposeActivity.newIntent(context)
                                    )
                                }
                                .fillMaxWidth()
                                .padding(vertical = 24.dp)
                                .background(Color.White)
                                .padding(horizontal = horizontalPadding, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                            imageVector = Icons.Filled.Settings,
                            contentDescription = "",
                    )
                    Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                                text = "Notification Settings",
                                fontWeight = FontWeight.Bold,
                                fontSize = 16.sp
                        )
                        // Both the subtitle and the Customize badge depend on the same prompt, so
                        // an empty prompt leaves just the bold title and the icon.
                        if (preferencesPrompt.isNotEmpty()) {
                            Text(
                                    text = preferencesPrompt,
                                    color = Color.DarkGray,
                                    fontSize = 12.sp
                            )
                        }
                    }
                    if (preferencesPrompt.isNotEmpty()) {
                        Box(
                                modifier = Modifier
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(badgeBackground)
                                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            Text(
                                    text = "Customize",
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
                // Taken once per composition and handed to every row, so all relative times in one
                // pass are measured against the same instant; it only advances when this
                // composable recomposes.
                val now = Date()
                if (myNotifications.isNotEmpty()) {
                    Column(
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 12.dp)
                                    .background(Color.White)
                    ) {
                        // idx is the row's position in the list as currently observed. The
                        // fragment switch happens before onSelected is called.
                        myNotifications.forEachIndexed { idx, ref ->
                            NotificationRefRow(
                                    ref = ref,
                                    date = now,
                                    onTapped = {
                                        fragment.switchFragment(
                                                NotificationDetailsFragment.newInstance(
                                                        ref.id
                                                )
                                        )
                                        model.onSelected(idx, ref)
                                    }
                            )
                            // Dividers go only between rows: with three notifications, dividers
                            // follow idx 0 and 1, and none follows idx 2.
                            if (idx < myNotifications.count() - 1) {
                                Divider()
                            }
                        }
                    }
                } else {
                    // Also shown before the list LiveData emits, because its initial value is
                    // emptyList().
                    Column(
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White)
                                    .padding(vertical = 12.dp)
                                    .padding(horizontal = horizontalPadding)
                    ) {
                        Text("No notifications")
                    }
                }
            }
        }
    }
}

/**
 * Draws one notification. A weighted text column takes the remaining width, followed by an
 * optional 72dp photo and the unread dot on the right.
 */
@Composable
private fun NotificationRefRow(
        ref: NotificationRef,
        date: Date,
        onTapped: () -> Unit
) {
    // clickable precedes the 12dp vertical padding, so the whole row height, padding included,
    // triggers onTapped.
    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onTapped() }
                    .padding(vertical = 12.dp)
                    .background(Color.White)
                    .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
        ) {
            // The header row is built only when a title or picture URL is present; see the
            // extension below.
            if (ref.hasTitleOrProfilePicture()) {
                Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                ) {
                    // Null or blank URLs draw nothing. The 22dp avatar is pushed 4dp down inside
                    // the Top-aligned header row.
                    ref
                            .profilePictureUrl
                            ?.takeIf { it.isNotBlank() }
                            ?.let {
                                Box(
                                        modifier = Modifier
                                                .padding(top = 4.dp)
                                ) {
                                    CircleProfilePictureView(
                                            profilePictureUrl = it,
                                            size = 22.dp
                                    )
                                }
                            }
                    // Null or blank titles are skipped; otherwise the title is bold and capped at
                    // two lines.
                    ref
                            .title
                            ?.takeIf { it.isNotBlank() }
                            ?.let {
                                Text(
                                        text = it,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 14.sp,
                                        maxLines = 2
                                )
                            }
                }
            }
            // The message is independent of the header guard, so a notification with only a
            // message still shows it, cut to three lines.
            ref
                    .message
                    ?.takeIf { it.isNotBlank() }
                    ?.let {
                        Text(
                                text = it,
                                color = Color.DarkGray,
                                fontSize = 14.sp,
                                maxLines = 3
                        )
                    }
            // createdAt is formatted against the shared now; a null timestamp or a blank formatted
            // result drops the line entirely.
            ref
                    .createdAt
                    ?.let { DateFormatter.relativelyFormatted(it, date) }
                    ?.takeIf { it.isNotBlank() }
                    ?.let {
                        Text(
                                text = it,
                                color = Color.Gray,
                                fontSize = 12.sp
                        )
                    }
        }
        // Only null is filtered here. The URL gets the fixed suffix "=s300-c" appended before Coil
        // loads it, and the image is drawn in a 72dp square.
        ref
                .photoUrl
                ?.let {
                    Image(
                            painter = rememberImagePainter(
                                    data = "$it=s300-c",
                                    builder = {}
                            ),
                            modifier = Modifier
                                    .size(72.dp),
                            contentDescription = "uploaded photo",
                    )
                }
        // Exact, case-sensitive string match: only status "new" draws the 14dp dot in the
        // newNotification color.
        if (ref.status == "new") {
            Canvas(
                    modifier = Modifier
                            .size(14.dp),
                    onDraw = {
                        drawCircle(newNotification)
                    }
            )
        }
    }
}

/**
 * True when either field is non-null and non-empty. For example, title null and profilePictureUrl
 * "" gives false, so the header row is skipped.
 */
fun NotificationRef.hasTitleOrProfilePicture(): Boolean {
    return !profilePictureUrl.isNullOrEmpty() || !title.isNullOrEmpty()
}

/**
 * The signed-in user's notifications. The menu marks them all as read on the server, which clears
 * the More tab's badge and reloads the list.
 */
class NotificationsFragment : AbstractFragment() {

    /**
     * Nullable because it is set only in onCreateView; the menu handler uses ?. so a selection
     * before the view exists does nothing.
     */
    private var model: MyNotificationsViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new API service is created each time the view is created, but ViewModelProvider
        // returns an existing model scoped to this fragment if one exists, so the factory and this
        // api are used only on first creation.
        val ctx = requireContext()
        val api = APIServiceV4.Factory.create(ctx)
        setActionBarTitle("Notifications")
        // Without this call the deprecated onCreateOptionsMenu below would not be invoked, and the
        // mark-all item would never appear.
        setHasOptionsMenu(true)
        // The fragment holds the model, so the menu and the list share it.
        val viewModel = ViewModelProvider(this, NotificationsViewModelFactory(api))[MyNotificationsViewModel::class.java]
        model = viewModel

        // DisposeOnLifecycleDestroyed ties the composition to the view lifecycle, not the
        // fragment's. It is disposed, and its LiveData observers released, when the view is
        // destroyed, even if the fragment stays on the back stack.
        return ComposeView(ctx).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // The non-null local is passed, not the nullable field, so the composable
                        // always gets a model.
                        MyNotificationsView(this@NotificationsFragment, viewModel)
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The item id is what onOptionsItemSelected matches on; no icon or showAsAction is set on
        // it.
        menu.add(Menu.NONE, MARK_ALL_AS_READ, Menu.NONE, "Mark All as Read")
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        MARK_ALL_AS_READ -> {
            // The safe cast means that under any host other than MainActivity the badge is
            // silently left alone. When the callback fires is decided by markAllAsRead. Returning
            // true consumes the selection.
            model?.markAllAsRead { (activity as? MainActivity)?.clearMoreBadge() }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Ignores modelClass and always builds MyNotificationsViewModel with the given api; the
     * unchecked cast holds only because the fragment requests exactly that class.
     */
    private class NotificationsViewModelFactory(
        val api: APIServiceV4
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MyNotificationsViewModel(api) as T
        }
    }

    companion object {
        /**
         * Menu item id, added with Menu.NONE for both group and order.
         */
        private const val MARK_ALL_AS_READ = 1

        /**
         * Takes no arguments; the fragment needs nothing from a Bundle.
         */
        fun newInstance(): NotificationsFragment = NotificationsFragment()
    }
}
