/*
 * Builds the Compose UI for a business's menu screen and hosts it in a fragment. The fragment
 * reads a business id from its arguments and creates the V4 API service. It then obtains a view
 * model through a private factory and renders BusinessDetailsMenuView inside the app theme. The
 * view observes the view model's LiveData: a nonempty loading message shows a spinner, otherwise a
 * nonempty error message shows centered text, otherwise a scrolling column shows each nonempty
 * section in a fixed order. Photo and link taps go back to the view model together with the
 * current Context, and a preview drives the same view from a stub API that emits one canned
 * response.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIServiceV4
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.v4.common.LabeledList
import com.zalvotix.fmgf.api.data.v4.common.LabeledMessage
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentMenuResponse
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablshmentMenuRow
import com.zalvotix.fmgf.api.data.v4.local.LocalMenuLink
import com.zalvotix.fmgf.api.data.v4.local.LocalPhotoRef
import com.zalvotix.fmgf.api.service.LocalEstablishmentMenuAPI
import com.zalvotix.fmgf.util.DateFormatter
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator
import io.reactivex.Observable
import java.util.Date

/**
 * Bundle key that newInstance writes and onCreateView reads back; both sides must use this same
 * constant or the id comes back as the getLong default.
 */
private const val BUSINESS_ID = "business_id"

/**
 * Shared start and end inset, so section titles, rows and message cards all line up on the same
 * left and right edges.
 */
private val horizontalPadding = 16.dp

/**
 * Renders a bold title over a horizontally scrolling strip of 80dp rounded thumbnails, one per
 * ref, in list order. The caller only invokes it with a nonempty list; given an empty list it
 * would still draw the title above an empty white strip.
 */
@Composable
private fun PhotosSectionView(
    viewModel: BusinessDetailsMenuViewModel,
    title: String,
    photos: List<LocalPhotoRef>
) {
    // Read once in composable scope because both the ImageRequest builder and the click lambda
    // need a Context, and LocalContext cannot be read inside a lambda.
    val context = LocalContext.current
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 12.dp)) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = horizontalPadding, top = 0.dp, end = horizontalPadding, bottom = 4.dp
            )
        ) {
            Text(
                text = title,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Remembered at this call site, so each strip keeps its own scroll offset across
        // recompositions, and the menu and food strips scroll independently.
        val scrollState = rememberScrollState()
        Row(modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState)
            .background(Color.White)
            .padding(6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            for (ref in photos) {
                // Plain concatenation of the photo's baseUrl and a fixed suffix; no separator is
                // inserted, so the suffix lands directly after whatever baseUrl ends with.
                val imageURL = ref.photo.baseUrl + "=s600-c"
                var request = ImageRequest.Builder(context)
                    .data(imageURL)
                    .build()
                // One painter per thumbnail, which Coil loads asynchronously from the request
                // built just above.
                val painter = rememberImagePainter(request)
                Image(painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .clickable {
                            // The whole ref, not just the derived URL, is handed over, so the view
                            // model receives the same object that the thumbnail was built from.
                            viewModel.photoTapped(
                                context,
                                ref
                            )
                        },
                )
            }
        }
    }
}

/**
 * Emits one white card per section directly into the caller's column, with no wrapping title. Each
 * card has the label in bold when it is non-null, then one bullet-prefixed line per message. A
 * section with a null label and no messages still yields an empty padded card.
 */
@Composable
private fun MoreInfoView(moreInfo: List<LabeledList>) {
    for (section in moreInfo) {
        // Modifier order matters: the first vertical padding sits outside the background, so it
        // shows as a gap in the page color between cards, while the second padding insets the text
        // inside the white area.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .background(Color.White)
            .padding(
                horizontal = horizontalPadding, vertical = 8.dp
            )
        ) {
            section.label?.let { label ->
                Text(
                    text = label,
                    modifier = Modifier.padding(
                        bottom = 6.dp
                    ),
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            for (message in section.messages) {
                Text(
                    text = "\u2022 $message",
                    fontSize = 14.sp
                )
            }
        }
    }
}

private fun String.toWebsiteDisplay(): String {
    return this
        .replaceFirst("http://www.", "")
        .replaceFirst("https://www.", "")
        .replaceFirst("http://", "")
        .replaceFirst("https://", "")
        .let {
            // Only one trailing slash is removed, so "a.org//" becomes "a.org/".
            if (it.endsWith("/")) it.dropLast(1) else it
        }
}

/**
 * Renders a "Links" title over one row per link, showing a website icon and the shortened URL.
 * Tapping a row passes the context and the link to viewModel.linkClicked.
 */
@Composable
private fun LinksView(viewModel: BusinessDetailsMenuViewModel, links: List<LocalMenuLink>) {
    val context = LocalContext.current
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 12.dp)) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = horizontalPadding, top = 0.dp, end = horizontalPadding, bottom = 4.dp
            )
        ) {
            Text(
                text = "Links",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
        for ((index, link) in links.withIndex()) {
            // The click handler sits on the outer column, so the divider beneath a row is also
            // part of that row's tap area.
            Column(modifier = Modifier.clickable { viewModel.linkClicked(context, link) }) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(horizontal = horizontalPadding, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(painter = painterResource(R.drawable.ic_website),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color.DarkGray)
                    // A single line keeps long URLs from growing the row height.
                    Text(
                        text = link.url.toWebsiteDisplay(),
                        color = Color.DarkGray,
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                }
                // Dividers appear only between rows: with three links, indices 0 and 1 get one and
                // index 2 does not, so no line trails the last row.
                if (index < links.count() - 1) {
                    Divider()
                }
            }
        }
    }
}

/**
 * Renders a "From the Community" title over one ReviewRow per item, in list order, with dividers
 * placed only between rows by the same index rule as LinksView.
 */
@Composable
private fun ReviewsView(reviews: List<LocalEstablshmentMenuRow>) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 12.dp)
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = horizontalPadding, top = 0.dp, end = horizontalPadding, bottom = 4.dp
            )
        ) {
            Text(
                text = "From the Community",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Each row and its divider are wrapped in their own column, so the divider always sits
        // directly under its review.
        for ((index, review) in reviews.withIndex()) {
            Column {
                ReviewRow(review)
                if (index < reviews.count() - 1) {
                    Divider()
                }
            }
        }
    }
}

/**
 * Lays out one review as two columns: the message with an optional gray subtitle on the left, and
 * the optional user view and relative time, aligned to the end, on the right.
 */
@Composable
private fun ReviewRow(review: LocalEstablshmentMenuRow) {
    // Captured once per composition, so the relative time reflects the moment the row was last
    // composed and does not advance on its own.
    val now = Date()
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)
        .padding(horizontal = horizontalPadding, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes this column take only the width left over after the unweighted right
        // column is measured, so long messages wrap instead of pushing the user and time off
        // screen.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = review.message,
                fontSize = 14.sp,
            )
            review.subtitle?.let {
                Text(
                    text = it,
                    color = Color.Gray,
                    fontSize = 12.sp,
                )
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.End
        ) {
            review.user?.let {
                SmallUserView(user = it)
            }
            review.createdAt?.let { createdAt ->
                Text(
                    text = DateFormatter.relativelyFormatted(createdAt, now) ?: "",
                    color = Color.Gray,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * Top-level screen that picks exactly one of three states, in priority order: loading, then error,
 * then content. A nonempty loading message hides any error, and content shows only when both
 * strings are empty.
 */
@Composable
fun BusinessDetailsMenuView(viewModel: BusinessDetailsMenuViewModel) {
    // The "" initial values apply only until the LiveData holds a value, so a view model with
    // nothing posted yet renders the content branch with empty lists.
    val loadingMessage by viewModel.loadingMessage.observeAsState("")
    val errorMessage by viewModel.errorMessage.observeAsState("")
    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .background(lightBackgroundSeparator)
    ) {
        if (loadingMessage.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val loadingModifier = Modifier.padding(top = 8.dp)
                CircularProgressIndicator()
                Text(
                    text = loadingMessage,
                    modifier = loadingModifier,
                    textAlign = TextAlign.Center
                )
            }
        } else if (errorMessage.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val errorModifier = Modifier.padding(top = 8.dp)
                Text(
                    text = errorMessage,
                    modifier = errorModifier,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // These observers are created only inside the content branch, so they subscribe when
            // content is shown and drop out while loading or error text is displayed.
            val scrollState = rememberScrollState()
            // Empty-list defaults keep every section hidden until the matching LiveData delivers
            // data.
            val messages by viewModel.messages.observeAsState(listOf())
            val menuPhotos by viewModel.menuPhotos.observeAsState(listOf())
            val foodPhotos by viewModel.foodPhotos.observeAsState(listOf())
            val links by viewModel.links.observeAsState(listOf())
            val reviews by viewModel.reviews.observeAsState(listOf())
            val moreInfo by viewModel.moreInfo.observeAsState(listOf())
            Column(modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
            ) {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp)
                ) {
                    if (messages.isNotEmpty()) {
                        for (message in messages) {
                            // As in MoreInfoView, the outer padding comes before the background,
                            // so the space between message cards shows the separator color.
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = 4.dp, bottom = 8.dp
                                )
                                .background(Color.White)
                                .padding(
                                    horizontal = horizontalPadding, vertical = 8.dp
                                )
                            ) {
                                message.label?.let { label ->
                                    Text(
                                        text = label,
                                        color = Color.DarkGray,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                                Text(
                                    text = message.message,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                    // Sections are emitted in a fixed order, and an empty list drops its whole
                    // section, title included.
                    if (menuPhotos.isNotEmpty()) {
                        PhotosSectionView(viewModel, "Menu Photos", menuPhotos)
                    }
                    if (foodPhotos.isNotEmpty()) {
                        PhotosSectionView(viewModel, "Food Photos", foodPhotos)
                    }
                    if (moreInfo.isNotEmpty()) {
                        MoreInfoView(moreInfo = moreInfo)
                    }
                    if (links.isNotEmpty()) {
                        LinksView(viewModel, links)
                    }
                    if (reviews.isNotEmpty()) {
                        ReviewsView(reviews)
                    }
                }
            }
        }
    }
}

/**
 * Preview whose canned response fills only the messages, with null for every other field. The view
 * model is built directly around a stub API.
 */
@Preview(showBackground = true)
@Composable
fun DefaultMenuPreview() {
    val response = LocalEstablishmentMenuResponse(
        messages = listOf(
            LabeledMessage("Menu Label", "Menu Message")
        ),
        menuPhotos = null,
        foodPhotos = null,
        links = null,
        reviews = null,
        moreInfo = null,
    )
    // The stub ignores the requested id; Observable.just emits the single response and then
    // completes.
    val mockAPI = object : LocalEstablishmentMenuAPI {
        override fun fetchLocalEstablishmentMenu(id: Long): Observable<LocalEstablishmentMenuResponse> {
            return Observable.just(response)
        }
    }
    // Constructed directly rather than through ViewModelProvider, so this instance is not scoped
    // to any owner and is rebuilt on each preview composition.
    val mockViewModel = BusinessDetailsMenuViewModel(1, mockAPI)
    FmgfTheme {
        BusinessDetailsMenuView(viewModel = mockViewModel)
    }
}

/**
 * A business's menu page: messages, menu and food photos, more info, links and the menu items
 * reviewers mention.
 */
class BusinessDetailsMenuFragment : AbstractFragment() {

    /**
     * The id travels in the arguments Bundle, which Android restores when it recreates the
     * fragment, so it survives process death and configuration changes.
     */
    companion object {
        fun newInstance(businessId: Long): BusinessDetailsMenuFragment {
            return BusinessDetailsMenuFragment().apply {
                arguments = Bundle().apply { putLong(BUSINESS_ID, businessId) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val api = APIServiceV4.create(context)
        // requireArguments throws if the fragment was created without arguments, for example
        // without newInstance; if the key is missing, getLong returns 0.
        val businessId = requireArguments().getLong(BUSINESS_ID)
        setActionBarTitle("Menu")

        return ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down when the view is destroyed rather than when the view detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // viewModel() returns the existing instance from the nearest
                        // ViewModelStoreOwner if one exists, and the factory runs only on first
                        // creation. A later businessId or api passed here is therefore ignored by
                        // an existing view model.
                        val viewModel: BusinessDetailsMenuViewModel =
                            viewModel(factory = BusinessDetailsMenuViewModelFactory(businessId, api))
                        BusinessDetailsMenuView(viewModel)
                    }
                }
            }
        }
    }
}

/**
 * Ignores modelClass and always constructs BusinessDetailsMenuViewModel from the stored id and
 * API, so it must only be used to request that class.
 */
private class BusinessDetailsMenuViewModelFactory(
    private val businessId: Long,
    private val api: LocalEstablishmentMenuAPI
) : ViewModelProvider.Factory {
    /**
     * Needed because the cast from the concrete type to the generic T cannot be checked at runtime
     * under type erasure; a mismatched request would instead fail with ClassCastException where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BusinessDetailsMenuViewModel(businessId, api) as T
    }
}
