package com.zalvotix.fmgf.fragments

/**
 * Taps in the community feed rows (DiscoverRecyclerViewAdapter). The adapter only passes ids and
 * urls taken from the row; the screen decides where they lead.
 */
interface DiscoverHandler {
    fun viewPostTags(postId: Long)

    fun viewBusiness(businessId: Long)

    fun viewUser(userId: Long)

    fun showSignIn()

    fun ctaTapped(url: String)

    fun share(shareUrl: String)

    fun goToComments(postId: Long, promptOnLoad: Boolean)

    fun reportLocalPhoto(photoId: Long)

    fun reportLocalReview(reviewId: Long)

    fun deletePost(postId: Long)

    fun reportPost(postId: Long)
}
