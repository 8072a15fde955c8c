/*
 * Holds the state of a comment's tags screen as LiveData: a loading message, an error message, an
 * info message and the tag rows. The init block starts the request, so every new instance fetches
 * once. Results are turned into tag types by postCommentTagTypes, which PostTagsFragment also
 * uses, and each type is paired with an image chosen by its kind. The message fields start as
 * empty strings and are reset to empty when their state ends.
 */
package com.zalvotix.fmgf.fragments

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.ChainTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.LinkTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.PlaceCollectionTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.PlaceTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.ProductTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.Tags
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.UserTag
import com.zalvotix.fmgf.api.service.APIServiceV4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the tags of one comment once, when it is created.
 */
class PostCommentTagsViewModel(
    private val commentId: Long,
    private val api: APIServiceV4,
) : ViewModel() {
    /**
     * Cleared again at the start of each fetch.
     */
    val errorMessage = MutableLiveData("")
    val loadingMessage = MutableLiveData("")
    val message = MutableLiveData("")
    val tags = MutableLiveData<List<PostCommentTag>>(emptyList())

    init {
        fetch()
    }

    private fun fetch() {
        loadingMessage.value = "Loading..."
        errorMessage.value = ""
        // Results are observed on the main thread because LiveData's value setter must be called
        // there.
        api.fetchPostCommentTags(commentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { loadingMessage.value = "" }
            .subscribe({ response: Tags ->
                render(response)
            }, { e: Throwable ->
                errorMessage.value = e.localizedMessage ?: "Error"
            })
    }

    /**
     * A comment without tags shows the server's message, or a default one.
     */
    private fun render(response: Tags) {
        // Arguments follow the function's parameter order (links, chains, places, collections,
        // products, users), not the listing order, and a null list counts as empty.
        val types = postCommentTagTypes(
            response.links, response.chains, response.places,
            response.collections, response.products, response.users,
        )
        // Each type is paired with its image here, so the screen never works the image out itself.
        tags.value = types.map { PostCommentTag(it, it.image()) }
        // The server's message wins even when tags exist. With a null message, no tags give "No
        // tags" and some tags give "".
        message.value = response.message ?: if (types.isEmpty()) "No tags" else ""
    }
}

/**
 * The tags in the order they are listed: links, users, chains, places, collections, products.
 */
internal fun postCommentTagTypes(
    links: List<LinkTag>?,
    chains: List<ChainTag>?,
    places: List<PlaceTag>?,
    collections: List<PlaceCollectionTag>?,
    products: List<ProductTag>?,
    users: List<UserTag>?,
): List<PostCommentTagType> =
    links.orEmpty().map { PostCommentTagTypeLink(it) } +
        users.orEmpty().map { PostCommentTagTypeUser(it) } +
        chains.orEmpty().map { PostCommentTagTypeChain(it) } +
        places.orEmpty().map { PostCommentTagTypePlace(it) } +
        collections.orEmpty().map { PostCommentTagTypePlaceCollection(it) } +
        products.orEmpty().map { PostCommentTagTypeProduct(it) }

/**
 * The when is exhaustive over the sealed type, so a new tag type needs a branch here. User tags
 * get a circular remote image with no URL and the user's name as description; every other kind
 * gets a fixed icon or drawable.
 */
private fun PostCommentTagType.image(): PostCommentTagImage = when (this) {
    is PostCommentTagTypeLink -> PostCommentTagImagePainter(R.drawable.ic_website, "Link")
    is PostCommentTagTypeUser -> PostCommentTagRemoteCircularImage(null, user.name)
    is PostCommentTagTypeChain -> PostCommentTagImageVector(Icons.Filled.Home, "Chain")
    is PostCommentTagTypePlace -> PostCommentTagImageVector(Icons.Filled.Place, "Place")
    is PostCommentTagTypePlaceCollection -> PostCommentTagImagePainter(R.drawable.ic_bookmark, "Collection")
    is PostCommentTagTypeProduct -> PostCommentTagImageVector(Icons.Filled.ShoppingCart, "Product")
}
