/*
 * Shows one bookmark collection on a Compose screen that CollectionDetailsFragment hosts in a
 * ComposeView, backed by a CollectionDetailsViewModel built for the list id in the fragment's
 * arguments. CollectionDetailsView observes the model's LiveData and shows one of three things: a
 * spinner with the loading message, the error message, or a lazy list made of a header, bookmark
 * rows, a custom pins section and a footer. Taps on follow, map, share, pin menus and rows are
 * passed back to the model or open other fragments through switchFragment. Sharing and deleting go
 * through AlertDialogs that open while the model's confirmShare and confirmDelete flags are true.
 * The fragment's options menu offers deletion once the loaded details are editable, and an OK
 * result for the custom pin request makes the model refresh.
 */
package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Share
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import com.zalvotix.fmgf.api.data.LocalBookmarksListDetails
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.views.ui.theme.safetyRating
import com.zalvotix.fmgf.api.data.BusinessRef
import com.zalvotix.fmgf.util.CostBuilder
import com.zalvotix.fmgf.views.ui.theme.starRating
import androidx.compose.material.Divider
import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.zalvotix.fmgf.api.data.LocalBookmark
import com.zalvotix.fmgf.api.data.LocalEstablishmentRatingType
import com.zalvotix.fmgf.api.data.UserRef
import com.zalvotix.fmgf.views.ui.theme.bookmarkRowNotes
import androidx.compose.foundation.Canvas
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.zalvotix.fmgf.api.data.color
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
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
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

/**
 * Request code that onActivityResult matches before it asks the model to refresh; results with any
 * other code go to the superclass.
 */
private const val ADD_CUSTOM_PIN_REQUEST = 23526
/**
 * Bundle key that newInstance writes the list id under and onCreateView reads it back from, so
 * both must use this same constant.
 */
private const val LIST_ID = "listId"
/**
 * Shared side inset for the header text, the rows, the pin section and the empty messages, so
 * their left edges line up.
 */
private val horizontalPadding: Dp = 16.dp

/**
 * Root of the screen. It picks loading, error or content from the model's LiveData and always
 * composes the two confirm dialogues, whichever branch is showing.
 */
@Composable
internal fun CollectionDetailsView(
    fragment: AbstractFragment,
    model: CollectionDetailsViewModel
) {
    // Both messages start as the empty string, and an empty message means that state is off. The
    // content branch is therefore chosen until the model posts a non-empty message.
    val loadingMessage by model.loadingMessage.observeAsState("")
    val errorMessage by model.errorMessage.observeAsState("")

    // The dialogues are composed outside the Column on every pass, so a confirm flag set during
    // loading or after an error still shows its dialogue over that state.
    ConfirmShare(model)
    ConfirmDelete(model, fragment)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator)
    ) {
        // Loading takes priority: if both messages are non-empty, only the spinner and the loading
        // text show, and the error waits until the loading message is cleared.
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
                    loadingMessage,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center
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
                    errorMessage,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // These are observed only inside this branch, so their observers exist only while
            // neither message shows and are dropped when a message appears.
            val list by model.list.observeAsState()
            val bookmarks by model.items.observeAsState(emptyList())
            val placesOfInterest by model.placesOfInterest.observeAsState(emptyList())

            // Until the list details arrive, nothing is drawn inside the background column, even
            // if bookmarks or pins have already been posted.
            list?.let { listDetails ->
                val editable = listDetails.editable ?: false

                // Item order is fixed: the header, then the bookmark rows or the empty message,
                // then the custom pins section if any, then the footer.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    item {
                        bookmarkListHeader(listDetails, fragment, model)
                    }
                    // isNullOrEmpty also covers a null posted to the LiveData, because the
                    // emptyList default applies only before the first value arrives.
                    if (!bookmarks.isNullOrEmpty()) {
                        itemsIndexed(bookmarks) { index, _ ->
                            bookmarkRow(
                                bookmarks,
                                index,
                                fragment,
                                listDetails
                            )
                        }
                    } else
                        item {
                            emptyBookmarksMessage(editable)
                        }

                    // Editable lists always show the custom pins section so pins can be added
                    if (editable) {
                        item {
                            customPinsHeader(model, fragment, placesOfInterest)
                        }
                    } else
                        if (placesOfInterest.isNotEmpty()) {
                            item {
                                customPinsList(model, fragment, placesOfInterest)
                            }
                        }

                    item {
                        collectionDetailsFooter()
                    }
                }
            }
        }
    }
}

/**
 * One bookmark of the list, with a divider below every row but the last. The notes show the
 * sharer's picture when the list has one.
 */
@Composable
private fun bookmarkRow(
    bookmarks: List<LocalBookmark>,
    index: Int,
    fragment: AbstractFragment,
    listDetails: LocalBookmarksListDetails
) {
    // The divider test is index < size - 1. With three bookmarks, indices 0 and 1 get a divider
    // and index 2 does not.
    BookmarkRow(fragment, bookmarks[index], listDetails.sharedBy)
    if (index < bookmarks.size - 1) {
        Divider()
    }
}

// Shown in place of the bookmark rows while the list has none.
@Composable
private fun emptyBookmarksMessage(editable: Boolean) {
    // White block with a centred italic line. The wording depends only on whether the list is
    // editable.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = horizontalPadding, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = if (editable) "No places added yet" else "No places in this collection yet",
            fontSize = 14.sp,
            fontStyle = FontStyle.Italic
        )
    }
}

// Room below the last section, so it does not end flush with the bottom of the screen.
@Composable
private fun collectionDetailsFooter() {
    // Last lazy item, so the 30dp gap appears after whichever sections were shown.
    Spacer(modifier = Modifier.height(30.dp))
}

/**
 * Header item: an optional featured image, the name, description, follower count and sharer, then
 * a row of action buttons that call the model with the current context.
 */
@Composable
private fun bookmarkListHeader(
    details: LocalBookmarksListDetails,
    fragment: AbstractFragment,
    model: CollectionDetailsViewModel,
) {
    val context = LocalContext.current
    val editable = details.editable ?: false
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // With no featured image the header starts straight at the name.
        details.featuredImage?.let { featuredImage ->
            val photoHeight = 120.dp
            val photoWidth = 480.dp
            val density = LocalDensity.current
            // The request size is in pixels, not dp. At density 2.75, 480dp rounds to 1320 px, so
            // the URL ends in "=s1320".
            val maxWidth = with(density) {
                photoWidth.roundToPx()
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart,
            ) {
                // The image service scales to the requested pixel size via the "=s" suffix.
                val url = "${featuredImage.baseUrl}=s$maxWidth"
                val painter = rememberImagePainter(data = url)
                // FillWidth scales the image to the box width and keeps its aspect ratio inside
                // the fixed 120dp height.
                Image(
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(photoHeight),
                    contentScale = ContentScale.FillWidth,
                    painter = painter,
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                text = details.name,
            )
            // A null or blank description takes no space at all.
            details.description?.takeIf { it.isNotBlank() }?.let { description ->
                Text(
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    text = description,
                )
            }
            // Any count other than one is plural: 0 gives "0 followers", 1 gives "1 follower", 12
            // gives "12 followers".
            details.numFollowers?.let { numFollowers ->
                Text(
                    color = Color.DarkGray,
                    fontSize = 12.sp,
                    text = if (numFollowers != 1) {
                        "$numFollowers followers"
                    } else {
                        "1 follower"
                    },
                )
            }
            details.sharedBy?.let { sharedBy ->
                Row(
                    modifier = Modifier
                        .clickable {
                            // Tapping the whole sharer row, picture included, opens the sharer's
                            // profile by id.
                            fragment.switchFragment(UserFragment.newInstance(sharedBy.id))
                        }
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircleProfilePictureView(
                        profilePictureUrl = sharedBy.profilePictureUrl,
                        size = 36.dp,
                    )
                    // With no name, only the picture is drawn, and the label is skipped even when
                    // it is present.
                    sharedBy.name?.let { name ->
                        Column {
                            Text(
                                fontSize = 14.sp,
                                text = name,
                            )
                            sharedBy.label?.let { label ->
                                Text(
                                    fontSize = 12.sp,
                                    fontStyle = FontStyle.Italic,
                                    text = label,
                                )
                            }
                        }
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // observeAsState starts following at false, so Follow is shown until the model posts a
            // value. Buttons start enabled until actionButtonsEnabled says otherwise.
            val following by model.following.observeAsState(false)
            val actionButtonsEnabled by model.actionButtonsEnabled.observeAsState(true)

            // true shows a grey Following button that unfollows, and false shows a blue Follow
            // button that follows.
            following?.let { isFollowing ->
                if (isFollowing) {
                    ActionButton(
                        label = "Following",
                        vector = Icons.Filled.Check,
                        color = Color.Gray,
                        enabled = actionButtonsEnabled,
                        onClick = { model.unfollow(context) },
                    )
                } else {
                    ActionButton(
                        label = "Follow",
                        vector = Icons.Filled.AddCircle,
                        color = Color.Blue,
                        enabled = actionButtonsEnabled,
                        onClick = { model.follow(context) },
                    )
                }
            }
            // Without a following state the Add button is shown instead of Follow.
            if (following == null) {
                ActionButton(
                    label = "Add",
                    vector = Icons.Filled.AddCircle,
                    color = Color.Gray,
                    enabled = actionButtonsEnabled,
                    onClick = { model.addPlace(context) },
                )
            }
            // Map is shown in every state. The model receives the fragment as well as the context
            // for this action.
            ActionButton(
                label = "Map",
                vector = Icons.Filled.LocationOn,
                color = Color.Gray,
                enabled = actionButtonsEnabled,
                onClick = { model.mapTapped(context, fragment) },
            )
            // Share appears for editable lists even without a share URL, and for read-only lists
            // only when one exists.
            if (editable || details.shareUrl != null) {
                ActionButton(
                    label = "Share",
                    vector = Icons.Filled.Share,
                    color = Color.Gray,
                    enabled = actionButtonsEnabled,
                    onClick = { model.shareTapped(context) },
                )
            }
        }
    }
}

// A red alert icon followed by the alert text.
@Composable
private fun BusinessRowAlert(alert: String) {
    // Red 14dp error icon with 4dp of space before the semibold alert text.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_error_outline_24),
            contentDescription = "Alert",
            tint = Color.Red,
            modifier = Modifier.padding(end = 4.dp).size(14.dp)
        )
        Text(alert, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

// A row of five safety-rating hearts with an optional label.
@Composable
private fun SafetyRatingView(
    score: Double,
    label: String?,
    modifier: Modifier = Modifier
) {
    // The score is scaled to the five hearts.
    val scoreScaled5 = (score * 5.0)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Each position i chooses filled, half or empty through heartResource. A score of 0.7
            // scales to 3.5, which gives three filled hearts, one half heart at i=3 and one empty
            // heart.
            for (i in 0 until 5) {
                Icon(
                    painter = painterResource(id = heartResource(scoreScaled5, i)),
                    contentDescription = null,
                    tint = safetyRating,
                    modifier = Modifier.size(16.dp)
                )
            }
        }

        if (label != null)
            Text(label, fontSize = 12.sp)
    }
}

// Five star icons for the rating, followed by an optional label.
@Composable
fun StarRatingView(
    rating: Double,
    numRatingsLabel: String?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Unlike the safety hearts, the rating is compared unscaled. A rating of 4.3 gives
            // four filled stars and a half star at i=4, since 4.3 is below 4.75 but at least 4.25.
            for (i in 0 until 5) {
                Icon(
                    painter = painterResource(starResource(rating, i)),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = starRating
                )
            }
        }

        // A null label leaves only the stars, with no trailing gap text.
        numRatingsLabel?.let {
            Text(
                    text = numRatingsLabel,
                    fontSize = 12.sp,
            )
        }
    }
}

/**
 * listOfNotNull drops a null categoriesLabel, and the filter drops blank parts. Both parts give
 * "cost • categories", one part gives that part alone, and neither gives "", which BookmarkRow
 * checks before drawing the line.
 */
private fun BusinessRef.costCategoriesString() =
    listOfNotNull(
        CostBuilder().toCostString(cost),
        categoriesLabel
    )
    .filter { it.isNotBlank() }
    .joinToString(" • ")

// Read-only list of custom pins: a heading and one clickable row per pin.
@Composable
private fun customPinsList(
    model: CollectionDetailsViewModel,
    fragment: AbstractFragment,
    list: List<LocalBookmarksListPlaceOfInterest>
) {
    // Read-only pin section: a heading, then the pins in a white block with dividers between them.
    val context = LocalContext.current
    Column(
        Modifier
            .padding(horizontal = horizontalPadding)
            .padding(top = 22.dp, bottom = 6.dp)
    ) {
        Text("Custom Pins", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
    Column(Modifier
        .fillMaxWidth()
        .background(Color.White)) {
        // The caller's clickable modifier asks the model for directions to that pin. Passing false
        // keeps CustomPinRow from adding its own menu click.
        list.forEachIndexed { index, interest ->
            CustomPinRow(
                modifier = Modifier.clickable {
                    model.getDirectionsToCustomPin(context, interest)
                },
                model, fragment, interest, false
            )
            if (index < list.size - 1) {
                Divider()
            }
        }
    }
}

// Readers of the dialogue states; reading State.value recomposes the caller when it changes.
private fun confirmShareValue(state: State<Boolean>): Boolean = state.value
private fun confirmDeleteValue(state: State<Boolean>): Boolean = state.value
private fun deletingValue(state: State<Boolean>): Boolean = state.value

/** Reads the pin row's state */
private fun pinRowValue(state: MutableState<Boolean>) = state.value

private fun setPinRowValue(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Confirm dialogue for sharing a collection */
@Composable
private fun ConfirmShare(model: CollectionDetailsViewModel) {
    // The dialogue is composed only while confirmShare is true, and it disappears on the next pass
    // after any path sets the flag to false.
    if (confirmShareValue(model.confirmShare.observeAsState(initial = false))) {
        val ctx = LocalContext.current
        // Back or a tap outside clears the flag, which has the same effect as Cancel; neither
        // calls share.
        AlertDialog(
            onDismissRequest = { model.confirmShare.value = false },
            confirmButton = {
                Button(
                    onClick = { confirmShareClick(model, ctx) }
                ) {
                    confirmShareLabel()
                }
            },
            dismissButton = {
                val colours = ButtonDefaults.buttonColors(
                    backgroundColor = Color.DarkGray, contentColor = Color.White
                )
                Button(
                    onClick = { cancelShareClick(model) },
                    colors = colours
                ) {
                    cancelShareLabel()
                }
            },
            text = {
                confirmShareText()
            }
        )
    }
}

/** Confirm dialogue for deleting a collection */
@Composable
private fun ConfirmDelete(model: CollectionDetailsViewModel, fragment: AbstractFragment) {
    // Both flags are observed with a false default, so the dialogue stays closed and its buttons
    // stay enabled until the model posts values.
    val confirmed = model.confirmDelete.observeAsState(initial = false)
    val deleting = model.deleting.observeAsState(initial = false)
    if (confirmDeleteValue(confirmed)) {
        val ctx = LocalContext.current
        // Back or an outside tap clears confirmDelete whatever deleting holds. The deleting flag
        // only disables the two buttons.
        AlertDialog(
            onDismissRequest = { model.confirmDelete.value = false },
            confirmButton = {
                Button(
                    onClick = { confirmDeleteClick(model, ctx, fragment) },
                    enabled = !(deletingValue(deleting))
                ) {
                    confirmDeleteLabel()
                }
            },
            dismissButton = {
                val colours = ButtonDefaults.buttonColors(
                    backgroundColor = Color.DarkGray, contentColor = Color.White
                )
                val enabled = !(deletingValue(deleting))
                Button(
                    onClick = { cancelDeleteClick(model) },
                    enabled = enabled,
                    colors = colours
                ) {
                    cancelDeleteLabel()
                }
            },
            text = {
                confirmDeleteText()
            }
        )
    }
}

// Closes the dialogue, then shares the collection.
private fun confirmShareClick(model: CollectionDetailsViewModel, context: Context) {
    // The flag is cleared before share runs, so the dialogue closes even if share sets other
    // state.
    model.confirmShare.value = false
    model.share(context)
}

private fun cancelShareClick(model: CollectionDetailsViewModel) {
    // Only clears the flag; no model action follows.
    model.confirmShare.value = false
}

// The dialogue stays open while deleting is true; the model closes it when the delete is done.
private fun confirmDeleteClick(model: CollectionDetailsViewModel, context: Context, fragment: AbstractFragment) {
    // confirmDelete is not cleared here, unlike the share path, so the dialogue remains up after
    // the tap.
    model.delete(context, fragment)
}

private fun cancelDeleteClick(model: CollectionDetailsViewModel) {
    // Only clears the flag, and this button can be tapped only while deleting is false.
    model.confirmDelete.value = false
}

/**
 * Fixed labels and body texts for the share and delete dialogues, kept in small composables that
 * the dialogue slots call.
 */
@Composable
private fun confirmShareLabel() {
    Text("Share")
}

@Composable
private fun cancelShareLabel() {
    Text("Cancel")
}

@Composable
private fun confirmShareText() {
    Text("Sharing makes this collection public: anyone with the link can see it.")
}

@Composable
private fun confirmDeleteLabel() {
    Text("Delete")
}

@Composable
private fun cancelDeleteLabel() {
    Text("Cancel")
}

@Composable
private fun confirmDeleteText() {
    Text("Delete this collection? This cannot be undone.")
}

/**
 * One bookmark card on white. A tap anywhere on it opens the business details. ref selects the
 * picture shown beside the notes.
 */
@Composable
fun BookmarkRow(fragment: AbstractFragment, bookmark: LocalBookmark, ref: UserRef?) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickable {
                // The whole business reference goes to BusinessDetailsFragment, not just an id.
                fragment.switchFragment(BusinessDetailsFragment.newInstance(bookmark.business))
            }
            .padding(horizontal = horizontalPadding, vertical = 8.dp)
    ) {
        // An alert, when present, comes first, above the name.
        bookmark.business.alert?.let { businessRowAlert ->
            BusinessRowAlert(businessRowAlert)
        }
        Text(
            text = bookmark.business.name,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // Only an explicit true shows the badge; null and false both hide it.
        if (bookmark.business.showReportedDedicatedGlutenFree == true) {
            DedicatedGF()
        }
        // Ratings are drawn in list order, and every OVERALL or SAFETY entry gets its own row.
        // Other rating types draw nothing.
        bookmark.business.typedRatings.forEach {
            when(it.type) {
                LocalEstablishmentRatingType.OVERALL -> {
                    StarRatingView(it.rating, it.label)
                }
                LocalEstablishmentRatingType.SAFETY -> {
                    SafetyRatingView(it.rating, it.label)
                }
                else -> {}
            }
        }
        // The address is limited to one line so each card keeps a steady height.
        Text(
            text = bookmark.business.address.text,
            color = Color.Gray,
            fontSize = 12.sp,
            maxLines = 1
        )
        // An empty cost and category string leaves no blank line in the card.
        val costString = bookmark.business.costCategoriesString()
        if(costString.isNotBlank()) {
            Text(
                text = costString,
                fontSize = 12.sp,
            )
        }
        // Null or blank notes draw nothing, not even the tinted box.
        bookmark.notes?.let { notes ->
            if(notes.isNotBlank()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .background(bookmarkRowNotes)
                        .padding(4.dp)
                        .clip(RoundedCornerShape(4.dp))
                ) {
                    // With a sharer, the sharer's picture marks the notes; without one, the edit
                    // icon does.
                    ref?.let {
                        CircleProfilePictureView(ref.profilePictureUrl, 14.dp)
                    } ?: run {
                        Icon(
                            painterResource(id = R.drawable.ic_edit),
                            "Notes",
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(14.dp),
                        )
                    }
                    Text(
                        text = notes,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

/**
 * Badge row: the dedicated icon with 4dp of space before a fixed caption.
 */
@Composable
private fun DedicatedGF() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painterResource(id = R.drawable.ic_dedicated),
            "Dedicated GF",
            modifier = Modifier
                .padding(end = 4.dp)
                .size(14.dp)
        )
        Text(
            text = "Reported to be dedicated GF", fontSize = 12.sp,
        )
    }
}

/**
 * Editable pin section: a heading with an Add button that asks the model to add a pin, then the
 * pins or a placeholder when there are none.
 */
@Composable
private fun customPinsHeader(
    model: CollectionDetailsViewModel,
    fragment: AbstractFragment,
    list: List<LocalBookmarksListPlaceOfInterest>
) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .padding(horizontal = horizontalPadding)
            .padding(top = 26.dp, bottom = 6.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // weight(1f) gives the text all the width the Add button leaves, so long captions wrap
        // instead of pushing the button off the row.
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "Custom Pins", fontWeight = FontWeight.Bold, fontSize = 16.sp)
            Text(
                text = "Add additional pins to be shown on the map (hotels, landmarks, etc)",
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
        Button(
            onClick = {
                model.addCustomPin(context, fragment)
            },
            content = {
                Text(text = "Add")
            }
        )
    }

    // An empty list shows the italic placeholder instead of an empty white block.
    if(list.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            list.forEachIndexed { index, interest ->
                CustomPinRow(Modifier.padding(horizontal = 0.dp, vertical = 0.dp), model, fragment, interest, true)
                if(index < list.size - 1) {
                    Divider()
                }
            }
        }
    } else {
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = horizontalPadding, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "No custom pins added yet", fontSize = 14.sp, fontStyle = FontStyle.Italic)
        }
    }
}

// One place-of-interest row: label, optional address and a coloured pin.
// Editable rows open a dropdown menu when tapped.
@Composable
private fun CustomPinRow(
    modifier: Modifier,
    model: CollectionDetailsViewModel,
    fragment: AbstractFragment,
    interest: LocalBookmarksListPlaceOfInterest,
    editable: Boolean
) {
    // Menu state is remembered per row call. It starts closed and is reopened only by a tap on an
    // editable row.
    var menuExpanded by remember { mutableStateOf(false) }
    // The caller's modifier comes first, then clickable, then padding, so the whole padded row is
    // the tap target.
    Column(
        modifier = if (editable) modifier
            .fillMaxWidth()
            .clickable { menuExpanded = true }
            .padding(horizontal = horizontalPadding, vertical = 12.dp)
        else modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = 12.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    interest.label,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
                interest.address?.let {
                    // A blank address is treated like a null one and no line is drawn.
                    if (it.isBlank()) return@let
                    Text(
                        it,
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
            }
            // The 18dp dot takes its colour from the pin's color() extension.
            Canvas(modifier = Modifier.size(18.dp)) {
                drawCircle(color = interest.color())
            }
        }
        if (editable) {
            val context = LocalContext.current
            // Composed only for editable rows and anchored to this row's column, so it opens next
            // to the tapped pin.
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false },
            ) {
                // Each item closes the menu before calling the model. The colour items pass the
                // chosen Color, while Delete passes only the context and the pin.
                DropdownMenuItem(
                    onClick = {
                        menuExpanded = false
                        model.updateBookmarkPlaceOfInterest(context, fragment, interest, Color.Red)
                    }
                ) { Text(text = "Make Red") }
                DropdownMenuItem(
                    onClick = {
                        menuExpanded = false
                        model.updateBookmarkPlaceOfInterest(context, fragment, interest, Color.Blue)
                    }
                ) { Text(text = "Make Blue") }
                DropdownMenuItem(
                    onClick = {
                        menuExpanded = false
                        model.deleteBookmarkPlaceOfInterest(context, interest)
                    }
                ) { Text(text = "Delete") }
            }
        }
    }
}

/**
 * An extension of RowScope so that Modifier.weight, which exists only inside a Row, can be used.
 */
@Composable
private fun RowScope.ActionButton(
    label: String,
    vector: ImageVector,
    color: Color,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // weight(1f) splits the row equally among the buttons shown. With Follow, Map and Share, each
    // gets a third of the width left after the 12dp gaps.
    Button(
        onClick = onClick,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = color,
            contentColor = Color.White
        ),
        modifier = Modifier.weight(1f)
    ) {
        Row {
            // The label is also the icon's content description, and the text stays on one line at
            // 11sp.
            Icon(
                imageVector = vector,
                contentDescription = label,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(14.dp)
            )
            Text(text = label, fontSize = 11.sp, maxLines = 1)
        }
    }
}

private fun collectionDetailsViewText(state: State<String>) =
    state.value

private fun collectionDetailsViewImagePath(state: State<String>) =
    state.value

private fun collectionDetailsViewDetails(
    state: State<LocalBookmarksListDetails>
) = state.value

private fun collectionDetailsViewBookmarks(state: State<List<LocalBookmark>>) =
    state.value

private fun collectionDetailsViewPlaces(state: State<List<LocalBookmarksListPlaceOfInterest>>) =
    state.value

private fun headerShouldShowNameInput(state: State<Boolean>) =
    state.value

private fun headerShouldShowMenu(state: State<Boolean>) =
    state.value

private fun confirmShareShouldShowProgressSpinner(state: State<Boolean>) =
    state.value

private fun confirmDeleteShouldShowProgressSpinner(state: State<Boolean>) =
    state.value

private fun confirmDeleteShouldOpenCollectionsView(state: State<Boolean>) =
    state.value

// Filled, half or empty icon for the icon at the given position of a rating row
private fun heartResource(qualityScore: Double, index: Int) =
    when {
        // Position index counts as filled at index + 0.75 or more and as half at index + 0.25 or
        // more. For 3.1, positions 0 to 2 fill and 3 and 4 are empty, since 3.1 is below 3.25.
        qualityScore >= index + 0.75 -> R.drawable.ic_heart_filled
        qualityScore >= index + 0.25 -> R.drawable.ic_heart_half
        else -> R.drawable.ic_heart_empty
    }

/**
 * Same rounding as heartResource, applied to the rating.
 */
private fun starResource(rating: Double, index: Int) =
    when {
        // For 2.6, positions 0 and 1 fill and position 2 is half, since 2.6 is below 2.75 but at
        // least 2.25; positions 3 and 4 are empty.
        rating >= index + 0.75 -> R.drawable.ic_star_filled
        rating >= index + 0.25 -> R.drawable.ic_star_half
        else -> R.drawable.ic_star_empty
    }

/**
 * One collection (CollectionDetailsView): its details, places and custom pins. The owner can also
 * delete it from the menu.
 */
class CollectionDetailsFragment : AbstractFragment() {

    /**
     * newInstance is how the list id reaches onCreateView.
     */
    companion object {
        /**
         * Menu item id added in onCreateOptionsMenu and matched in onOptionsItemSelected.
         */
        private const val DELETE_COLLECTION_ITEM = 1

        /**
         * The id goes into the arguments Bundle, so requireArguments in onCreateView finds it.
         */
        fun newInstance(listId: Long): CollectionDetailsFragment {
            val args = Bundle()
            args.putLong(LIST_ID, listId)
            val fragment = CollectionDetailsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the list id and the two services that the model's constructor needs.
     */
    private class MyViewModelFactory(
        val listId: Long,
        val api: APIServiceV4,
        val apiLegacy: APIService
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always builds CollectionDetailsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast succeeds for CollectionDetailsViewModel, which is the only class
            // onCreateView requests.
            @Suppress("UNCHECKED_CAST")
            return CollectionDetailsViewModel(listId, api, apiLegacy) as T
        }
    }

    /**
     * Stays null until onCreateView runs, so the menu and activity-result callbacks do nothing
     * through ?. before then.
     */
    private var viewModel: CollectionDetailsViewModel? = null

    /**
     * Builds the model, sets up the menu and returns a ComposeView that renders
     * CollectionDetailsView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val listId = requireArguments().getLong(LIST_ID)
        // ViewModelProvider returns the model already stored for this fragment if one exists. The
        // factory and the services built here are used only when a new model is created.
        val model = ViewModelProvider(
            this,
            MyViewModelFactory(listId, APIServiceV4.create(context), APIService.create(context))
        )[CollectionDetailsViewModel::class.java]
        viewModel = model

        setActionBarTitle("")
        // Without this call onCreateOptionsMenu is not invoked and the delete item never appears.
        setHasOptionsMenu(true)
        // The delete item is offered only once the details say the collection is editable.
        model.list.observe(viewLifecycleOwner) { activity?.invalidateOptionsMenu() }

        return ComposeView(context).apply {
            // Disposes the composition when the view lifecycle ends, so it does not outlive the
            // fragment's view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        CollectionDetailsView(this@CollectionDetailsFragment, model)
                    }
                }
            }
        }
    }

    /**
     * The item is added only when the current details say editable == true. Null details or a null
     * flag give no item, until the list observer invalidates the menu again.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (viewModel?.list?.value?.editable == true) {
            menu.add(Menu.NONE, DELETE_COLLECTION_ITEM, Menu.NONE, "Delete Collection")
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only the delete item is handled here; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == DELETE_COLLECTION_ITEM) {
            // Opens ConfirmDelete; the collection is deleted only once confirmed.
            viewModel?.confirmDelete?.value = true
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Matches only ADD_CUSTOM_PIN_REQUEST; any other request code goes to the superclass
     * unchanged.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ADD_CUSTOM_PIN_REQUEST) {
            // A saved pin shows after a reload; a cancelled one changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                viewModel?.refresh()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
