/*
 * Shows a single community post through the feed's recycler adapter and answers that adapter's
 * callbacks. onCreate reads the post id from the arguments, then onViewCreated builds the adapter
 * before fetchPost uses it. Most callbacks push another screen or start the report activity.
 * Deleting and photo reporting call the API directly, and a successful delete pops this screen.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ShareCompat
import androidx.core.os.bundleOf

import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.DiscoverRecyclerViewAdapter
import com.zalvotix.fmgf.databinding.FragmentPostByIdBinding
import com.zalvotix.fmgf.views.LocalReviewReportType
import com.zalvotix.fmgf.views.PostReportType
import com.zalvotix.fmgf.views.ReportWithCommentActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One community post, opened from a link, a push message or a notification. The post row offers
 * the same actions as in the feed.
 */
class PostByIdFragment : AbstractFragment(), DiscoverHandler {

    private var binding: FragmentPostByIdBinding? = null

    private lateinit var adapter: DiscoverRecyclerViewAdapter

    /**
     * Stays -1 only until onCreate reads the argument; a missing key gives 0 from getLong.
     */
    private var postId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the id is set before the view is created and the fetch starts.
        postId = requireArguments().getLong("post_id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPostByIdBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Post")

        // Built before fetchPost, which writes into it.
        adapter = DiscoverRecyclerViewAdapter(requireActivity(), this, deviceSize)
        binding?.myRecyclerView?.adapter = adapter

        fetchPost()
    }

    private fun fetchPost() {
        adapter.showLoading(getString(R.string.loading))
        // If no API service is available, no request is made and the loading row stays on screen.
        apiV4Optional()?.fetchPostById(postId)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({ post -> adapter.updatePost(post) }) { error -> adapter.showError(error) }
    }

    override fun viewPostTags(postId: Long) {
        switchFragment(PostTagsFragment.newInstance(postId))
    }

    override fun viewBusiness(businessId: Long) {
        switchFragment(BusinessDetailsFragment.newInstance(businessId))
    }

    override fun viewUser(userId: Long) {
        switchFragment(UserFragment.newInstance(userId))
    }

    override fun showSignIn() {
        promptSignIn()
    }

    override fun ctaTapped(url: String) {
        openInBrowser(url)
    }

    override fun share(shareUrl: String) {
        // Opens the system share sheet with the post's URL as plain text.
        ShareCompat.IntentBuilder.from(requireActivity())
            .setType("text/plain")
            .setChooserTitle("Share")
            .setText(shareUrl)
            .startChooser()
    }

    override fun goToComments(postId: Long, promptOnLoad: Boolean) {
        switchFragment(PostCommentsFragment.newInstance(postId, promptOnLoad))
    }

    override fun reportLocalPhoto(photoId: Long) {
        apiV4Optional()?.reportLocalPhoto(photoId)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({ toast("Reported") }) { toast("Reported") }
    }

    override fun reportLocalReview(reviewId: Long) {
        // Review reports go through the comment-taking report activity, which is given the id
        // wrapped in its report type.
        startActivity(ReportWithCommentActivity.newIntent(requireContext(), LocalReviewReportType(reviewId)))
    }

    /**
     * Once the post is deleted there is nothing left to show, so the screen closes.
     */
    override fun deletePost(postId: Long) {
        // On failure the error is shown in the list and the screen stays open.
        apiV4Optional()?.deletePost(postId)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(
                {
                    toast("Deleted")
                    popFragment()
                }
            ) { error -> adapter.showError(error) }
    }

    override fun reportPost(postId: Long) {
        // Post reports use the same report activity with a post report type.
        startActivity(ReportWithCommentActivity.newIntent(requireContext(), PostReportType(postId)))
    }

    override fun onDestroy() {
        // The binding is released in onDestroy.
        binding = null
        super.onDestroy()
    }

    companion object {
        fun newInstance(postId: Long) =
            PostByIdFragment().apply {
                // "post_id" must match the key read in onCreate.
                arguments = bundleOf("post_id" to postId)
            }
    }
}
