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

private const val ADD_CUSTOM_PIN_REQUEST = 23526
private const val LIST_ID = "listId"
internal val horizontalPadding: Dp = 16.dp

@Composable
internal fun CollectionDetailsView(
    fragment: AbstractFragment,
    model: CollectionDetailsViewModel
) {
    val loadingMessage by model.loadingMessage.observeAsState("")
    val errorMessage by model.errorMessage.observeAsState("")

    // These are composed in every state, including loading and error.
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
        // Loading takes precedence over an error: an error message stays hidden while any loading
        // text is set. An empty string means no loading or error, and "" is also the initial value
        // before the LiveData emits, so the content branch shows first.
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
            // These observers exist only while this branch is composed, so they are dropped
            // whenever loading or error text appears and re-attached afterwards.
            val list by model.list.observeAsState()
            val bookmarks by model.items.observeAsState(emptyList())
            val placesOfInterest by model.placesOfInterest.observeAsState(emptyList())

            // Nothing is drawn under the background until the list details have emitted a non-null
            // value.
            list?.let { listDetails ->
                val editable = listDetails.editable ?: false

                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    item {
                        bookmarkListHeader(listDetails, fragment, model)
                    }
                    if (!bookmarks.isNullOrEmpty()) {
                        // Each row receives the whole list plus its index rather than the single
                        // item.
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
