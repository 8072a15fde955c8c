/*
 * Shows the tags attached to one post comment as a Compose screen hosted in a fragment, and sends
 * a tap on a tag to a matching screen or to the browser. The fragment reads the comment id from
 * its arguments, builds an API client and gets a PostCommentTagsViewModel through a private
 * factory. That view model's LiveData drive MyTagsView, which picks a loading, error, message or
 * list state. TagRow draws each list row from a tag's image and type, and onTagTapped dispatches
 * on the same type variants.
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.zalvotix.fmgf.api.data.ChainRef
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator

/**
 * Hosts the tags screen; create it through newInstance so the comment id argument is present.
 */
class PostCommentTagsFragment : AbstractFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        // A new client is built on every view creation, but after a recreation the stored view
        // model is reused and this client goes unused.
        val api = APIServiceV4.Factory.create(ctx)
        setActionBarTitle("Tags")

        // requireArguments throws when no arguments were set, and getLong returns 0 when the key
        // is absent.
        val commentId = requireArguments().getLong("comment_id")

        return ComposeView(ctx).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, tying it
            // to the view's lifetime rather than to window attachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                FmgfTheme {
                    // A surface container using the 'background' color from the theme
                    Surface(color = MaterialTheme.colors.background) {
                        // The factory is consulted only when the owner has no stored
                        // PostCommentTagsViewModel yet; later recompositions get the existing
                        // instance with its original comment id and client.
                        val viewModel = viewModel<PostCommentTagsViewModel>(
                            factory = MyViewModelFactory(commentId, api)
                        )
                        MyTagsView(this@PostCommentTagsFragment, viewModel)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Stores the id under the key that onCreateView reads back.
         */
        fun newInstance(commentId: Long): PostCommentTagsFragment {
            val args = Bundle().apply {
                putLong("comment_id", commentId)
            }
            return PostCommentTagsFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Passes the comment id and API client to the view model constructor, which the default
     * no-argument factory cannot do.
     */
    private class MyViewModelFactory(
            val commentId: Long,
            val api: APIServiceV4
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PostCommentTagsViewModel(commentId, api) as T
        }
    }
}

private const val COMMENT_ID = "comment_id"
private val horizontalPadding = 16.dp
/**
 * Shared edge length for every tag image variant, so icons and remote images line up across rows.
 */
private val iconSize = 26.dp

/**
 * Renders one of four states from the view model's LiveData: loading, error, an informational
 * message, or the tag list.
 */
@Composable
private fun MyTagsView(fragment: AbstractFragment, viewModel: PostCommentTagsViewModel) {

    // Both start empty until the LiveData emits, so before any emission the content branch shows
    // with no tags and no message.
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
        // Loading wins over error: if both strings are non-empty, only the spinner and loading
        // text appear.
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
                    text = errorMessage,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            // The scroll position lives only while this branch is composed; switching to loading
            // or error and back starts again at the top.
            val scrollState = rememberScrollState()

            val tags by viewModel.tags.observeAsState(emptyList())
            val message by viewModel.message.observeAsState("")

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A non-empty message replaces the whole list, even if tags were also delivered.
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
                            text = message,
                            modifier = Modifier.padding(horizontal = horizontalPadding),
                            color = Color.DarkGray,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                } else {
                    // Vertical padding comes before the white background, so the separator colour
                    // shows above and below the card, while the horizontal padding sits inside the
                    // white area.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 20.dp)
                            .background(Color.White)
                            .padding(horizontal = horizontalPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        tags.forEachIndexed { index, tag ->
                            TagRow(tag, fragment)

                            // Dividers go only between rows: with 3 tags, indices 0 and 1 each get
                            // one and the last row none, giving 2.
                            if (index < tags.size - 1) {
                                Divider()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one tappable row with the tag's image on the left and a title column filling the rest.
 */
@Composable
private fun TagRow(
    tag: PostCommentTag,
    fragment: AbstractFragment,
) {
    Row(
        modifier = Modifier
            .clickable {
                // Because clickable precedes padding in the chain, the padded area is also part of
                // the tap target.
                onTagTapped(tag.type, fragment)
            }
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TagRowImage(image = tag.image)

        // Each type variant maps to a title and an optional subtitle; any other type draws only
        // the image.
        when (val type = tag.type) {
            is PostCommentTagTypeLink -> {
                val link = type.link
                // With a label, the label is the title and the shortened URL the subtitle;
                // otherwise the shortened URL is the title. The elvis branch runs only for a null
                // label, since let here returns non-null Unit.
                link.label?.let { label ->
                    TagRowContent(label, link.url.toUrlDisplay())
                } ?: TagRowContent(link.url.toUrlDisplay())
            }
            is PostCommentTagTypeChain -> TagRowContent(type.chain.label)
            is PostCommentTagTypePlace -> TagRowContent(type.place.label)
            is PostCommentTagTypePlaceCollection -> TagRowContent(type.collection.label, "Collection")
            is PostCommentTagTypeProduct -> TagRowContent(type.product.name, type.product.brand)
            is PostCommentTagTypeUser -> TagRowContent(type.user.name, type.user.label)
            else -> {}
        }
    }
}

/**
 * Lays out a bold one-line title and, when given, a smaller dark grey subtitle, both cut with an
 * ellipsis.
 */
@Composable
private fun RowScope.TagRowContent(
    label: String,
    subLabel: String? = null,
) {
    // weight(1f) gives the column the width left after the image, which bounds the text so the
    // ellipsis can apply.
    Column(
        modifier = Modifier.Companion.weight(1f),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // A null subtitle emits no Text, so such rows are shorter instead of keeping a blank line.
        subLabel?.let {
            Text(
                text = it,
                color = Color.DarkGray,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

}

/**
 * Links open in the browser; user, chain, place, collection and product tags switch to their
 * detail fragment by id, the chain passing its label as the name. Any other type does nothing.
 */
internal fun onTagTapped(
    type: PostCommentTagType,
    fragment: AbstractFragment,
) {
    when (type) {
        is PostCommentTagTypeLink -> fragment.openInBrowser(type.link.url)
        is PostCommentTagTypeUser -> fragment.switchFragment(UserFragment.newInstance(type.user.id))
        is PostCommentTagTypeChain -> fragment.switchFragment(
            ChainDetailsFragment.newInstance(
                ChainRef(
                    id = type.chain.id,
                    name = type.chain.label
                )
            )
        )
        is PostCommentTagTypePlace -> fragment.switchFragment(
            BusinessDetailsFragment.newInstance(
                type.place.id
            )
        )
        is PostCommentTagTypePlaceCollection -> fragment.switchFragment(
            CollectionDetailsFragment.newInstance(
                type.collection.id
            )
        )
        is PostCommentTagTypeProduct -> fragment.switchFragment(
            ProductDetailsFragment.newInstance(
                type.product.id
            )
        )
    }
}

/**
 * Draws a tag image at iconSize as a vector icon, a drawable resource, a circular remote picture
 * or a plain remote image; any other image type draws nothing.
 */
@Composable
private fun TagRowImage(image: PostCommentTagImage) {
    when (image) {
        is PostCommentTagImageVector -> {
            Icon(
                imageVector = image.image,
                contentDescription = image.contentDescription,
                modifier = Modifier.size(iconSize)
            )
        }

        is PostCommentTagImagePainter -> {
            Icon(
                painter = painterResource(image.id),
                contentDescription = image.contentDescription,
                modifier = Modifier.size(iconSize)
            )
        }

        is PostCommentTagRemoteCircularImage -> {
            CircleProfilePictureView(
                profilePictureUrl = image.url,
                size = iconSize,
            )
        }

        is PostCommentTagRemoteImage -> {
            // The fixed suffix is concatenated directly onto image.url, so the requested address
            // differs from the stored one.
            val url = image.url + "=s600-c"
            val imageLoader = LocalImageLoader.current
            val context = LocalContext.current
            // Loads through the image loader provided to the composition rather than one built per
            // row.
            val painter = rememberImagePainter(
                request = ImageRequest.Builder(context)
                    .data(url)
                    .build(),
                imageLoader = imageLoader,
            )
            Image(
                painter = painter,
                contentDescription = image.contentDescription,
                modifier = Modifier.size(iconSize),
            )
        }

        else -> {}
    }
}

fun String.toUrlDisplay(): String =
    removePrefix("https://www.")
        .removePrefix("http://www.")
        .removePrefix("https://")
        .removePrefix("http://")
        .removeSuffix("/")
