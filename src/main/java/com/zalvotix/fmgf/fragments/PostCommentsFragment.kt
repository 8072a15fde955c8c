/*
 * Shows the comments of one post as a list and lets the user add comments or replies, expand and
 * collapse replies, and delete, report, copy or tag comments. The fragment keeps one flat mutable
 * list, `comments`, in which the replies of an expanded comment sit right after it and carry its
 * id as their parent. After each change that list is handed to the adapter. Network calls go
 * through APIServiceV4 with RxJava; they run on the io scheduler and deliver on the main thread,
 * so the list is only changed on the main thread. The adapter is created in onViewCreated and is
 * lateinit, so it must exist before fetchComments or any handler callback runs.
 */
package com.zalvotix.fmgf.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.PostCommentWithReplies
import com.zalvotix.fmgf.adapters.PostCommentsAdapter
import com.zalvotix.fmgf.adapters.RepliesStatus
import com.zalvotix.fmgf.api.data.v4.UserRef
import com.zalvotix.fmgf.api.data.v4.discover.AddPostCommentRequest
import com.zalvotix.fmgf.api.data.v4.discover.AddPostCommentResponse
import com.zalvotix.fmgf.api.data.v4.discover.PostComment
import com.zalvotix.fmgf.api.data.v4.discover.PostComments
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.databinding.FragmentPostCommentsBinding
import com.zalvotix.fmgf.views.PostCommentReportType
import com.zalvotix.fmgf.views.ReportWithCommentActivity

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Date

import kotlin.math.max

class PostCommentsFragment : AbstractFragment(), PostCommentsHandler {

    /**
     * Set in onCreateView and nulled in onDestroy; callers use `binding?` so view work is skipped
     * while it is null.
     */
    private var binding: FragmentPostCommentsBinding? = null
    /**
     * Holds the delete subscription so it is cleared when the fragment is destroyed.
     */
    private val disposables = CompositeDisposable()

    /**
     * Stays -1 until onCreate reads the arguments; Bundle.getLong returns 0 if the key is absent.
     */
    private var postId: Long = -1

    private var promptOnLoad = false

    /**
     * Set by replyToComment and cleared by clearReply; when non-null, the next posted comment is
     * sent as a reply to this id.
     */
    private var parentCommentId: Long? = null

    private lateinit var adapter: PostCommentsAdapter

    /**
     * Top-level comments in server order, with each expanded comment's replies inserted directly
     * after it. A full fetch replaces the whole list.
     */
    private var comments = mutableListOf<PostCommentWithReplies>()

    /**
     * Blocks a second submit while one is in flight; reset by doFinally or on blank input.
     */
    private var postingComment = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            postId = it.getLong("post_id")
            promptOnLoad = it.getBoolean("prompt_on_load", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPostCommentsBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Comments")

        adapter = PostCommentsAdapter(requireActivity(), this)

        binding?.run {
            myRecyclerView.adapter = adapter

            mySwipeRefreshLayout.setOnRefreshListener {
                fetchComments()
            }

            postCommentsAddCommentButton.setOnClickListener {
                postComment()
            }

            postCommentsCancelReply.setOnClickListener {
                clearReply()
            }
        }

        if (promptOnLoad) {
            showKeyboard()
        }

        fetchComments()
    }

    private fun showKeyboard() {
        binding?.run {
            postCommentsAddCommentText.requestFocus()
            // Focus is asked for again after 300 ms, and only then is the soft keyboard requested
            // for the field.
            postCommentsAddCommentText.postDelayed(
                {
                    postCommentsAddCommentText.requestFocus()
                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                    if (imm is InputMethodManager) {
                        imm.showSoftInput(postCommentsAddCommentText, 0)
                    }
                },
                300
            )
        }
    }

    override fun replyToComment(handle: String, commentId: Long) {
        parentCommentId = commentId

        binding?.run {
            postCommentsReplyingTo.text = "Replying to $handle"
            postCommentsReplyingContainer.visibility = View.VISIBLE
            postCommentsAddCommentText.setText("")
            postCommentsAddCommentText.append("@$handle ")
            showKeyboard()
        }
    }

    override fun fetchReplies(commentId: Long) {
        // Each lookup is by id, not position, because rows shift as replies are inserted or
        // removed.
        val commentIndex = comments.indexOfFirst { it.comment.id == commentId }

        if (commentIndex >= 0) {
            comments[commentIndex].repliesStatus = RepliesStatus.FETCHING

            // Only this row is redrawn, so it can show the fetching state while the request runs.
            adapter.notifyItemChanged(commentIndex)

            val apiService: APIServiceV4 = apiV4Optional() ?: return

            val call = apiService
                .fetchPostCommentReplies(commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())

            call.subscribe(
                { commentReplies: PostComments? ->
                    updateReplies(commentId, commentReplies?.comments.orEmpty())
                },
                { cause: Throwable ->
                    adapter.showError(cause)
                }
            )
        }
    }

    private fun updateRawResults(rawComments: List<PostComment>) {
        // Every entry is wrapped as top-level with status NONE, so any previously expanded replies
        // are dropped.
        val newComments = rawComments.map { PostCommentWithReplies(null, it, RepliesStatus.NONE) }
        comments = newComments.toMutableList()

        if (newComments.isEmpty()) {
            adapter.showMessage("No comments yet")
        } else {
            adapter.updateResults(newComments, false)
        }
    }

    private fun updateResults(comments: List<PostCommentWithReplies>) {
        this.comments = comments.toMutableList()

        if (comments.isEmpty()) {
            adapter.showMessage("No comments yet")
        } else {
            adapter.updateResults(comments, false)
        }
    }

    private fun updateReplies(parentCommentId: Long, replies: List<PostComment>) {
        // The parent is looked up again on arrival because the list may have been refreshed
        // meanwhile; if it is gone, the replies are discarded.
        val commentIndex = comments.indexOfFirst { it.comment.id == parentCommentId }

        if (commentIndex >= 0) {
            comments[commentIndex].repliesStatus = RepliesStatus.SHOWING

            // Each reply goes at parentIndex + 1 + its own index, keeping server order: parent at
            // 2 with replies a, b puts a at 3 and b at 4, pushing later rows down.
            replies.forEachIndexed { index, comment ->
                comments.add(
                    commentIndex + index + 1,
                    PostCommentWithReplies(parentCommentId, comment, RepliesStatus.NONE)
                )
            }
            adapter.updateResults(comments, false)
        }
    }

    override fun hideReplies(commentId: Long) {
        val commentIndex = comments.indexOfFirst { it.comment.id == commentId }

        if (commentIndex >= 0) {
            // A new wrapper with status NONE replaces the old one instead of changing it in place.
            val comment = PostCommentWithReplies(null, comments[commentIndex].comment, RepliesStatus.NONE)
            comments[commentIndex] = comment

            // Removes only rows whose parent is this comment, so replies of other expanded
            // comments stay.
            comments.removeAll { it.parentCommentId == commentId }

            adapter.updateResults(comments, false)
        }
    }

    override fun viewTags(commentId: Long) {
        switchFragment(PostCommentTagsFragment.newInstance(commentId))
    }

    private fun appendNewComment(
        savedCommentId: Long,
        parentCommentId: Long?,
        comment: String,
        commenter: UserRef
    ) {
        // The locally built comment starts with zero replies and tags and the current time in
        // milliseconds, standing in until the next full fetch.
        val newComment = PostCommentWithReplies(
            parentCommentId,
            PostComment(
                savedCommentId,
                commenter,
                comment,
                0,
                0,
                Date().time
            ),
            RepliesStatus.NONE
        )

        if (parentCommentId != null) {
            val parentCommentIndex = comments.indexOfFirst { it.comment.id == parentCommentId }
            if (parentCommentIndex >= 0) {
                val parent = comments[parentCommentIndex]
                // A null reply count on the parent counts as 0 before adding the new reply.
                val numReplies = (parent.comment.numReplies ?: 0) + 1

                val newParent = PostComment(
                    id = parent.comment.id,
                    user = parent.comment.user,
                    comment = parent.comment.comment,
                    numReplies = numReplies,
                    numTags = parent.comment.numTags,
                    createdAt = parent.comment.createdAt
                )

                // The parent is marked SHOWING to match the reply now shown beneath it.
                comments[parentCommentIndex] =
                    PostCommentWithReplies(null, newParent, RepliesStatus.SHOWING)

                // The new reply goes after the parent's last shown reply, or right after the parent
                val lastChildIndex = comments
                    .indexOfLast { it.parentCommentId == parentCommentId }

                // Parent at 4 with replies at 5 and 6 gives 7; with no replies shown, indexOfLast
                // gives -1 and the result is 5.
                val finalIndex = max(parentCommentIndex, lastChildIndex) + 1

                comments.add(
                    finalIndex,
                    newComment
                )
            }
        } else {
            // A top-level comment is appended at the end of the list.
            comments.add(newComment)
        }

        adapter.updateResults(comments, false)

        // Scrolls after 800 ms, looking the id up again at that time. Handler() binds to the main
        // looper here because this runs in a main-thread callback.
        Handler().postDelayed(
            {
                scrollToCommentId(savedCommentId)
            },
            800
        )
    }

    private fun scrollToCommentId(commentId: Long) {
        val index = comments.indexOfFirst { it.comment.id == commentId }

        if (index >= 0) {
            binding?.myRecyclerView?.smoothScrollToPosition(index)
        }
    }

    private fun clearReply() {
        parentCommentId = null
        binding?.postCommentsReplyingContainer?.visibility = View.GONE
        binding?.postCommentsReplyingTo?.text = null
        binding?.postCommentsAddCommentText?.setText("")
    }

    private fun postComment() {
        if (postingComment) {
            return
        }
        postingComment = true

        binding?.run {
            val comment = postCommentsAddCommentText.text.toString()
            if (comment.isBlank()) {
                postingComment = false
                return
            }

            // Copied at send time so clearing or changing the reply target during the request does
            // not move where the new comment is placed.
            val parentCommentId = this@PostCommentsFragment.parentCommentId
            // Input is disabled until the request ends; both subscribe callbacks re-enable it.
            postCommentsAddCommentText.isEnabled = false
            postCommentsAddCommentButton.isEnabled = false

            val apiService = apiV4Optional() ?: return
            val request = AddPostCommentRequest(comment, parentCommentId)

            val call = apiService
                .addPostComment(postId, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doFinally {
                    postingComment = false
                }

            call.subscribe(
                { response: AddPostCommentResponse ->
                    val errorMessage = response.errorMessage
                    // On a server error the text and reply target are kept, so the user can send
                    // again.
                    if (errorMessage != null) {
                        toastLong(errorMessage)
                    } else {
                        clearReply()

                        val commentId = response.commentId
                        val commenter = response.commenter

                        // The comment is only inserted locally when both id and commenter come
                        // back; otherwise the field is cleared and the list waits for a refresh.
                        if (commentId != null && commenter != null) {
                            appendNewComment(
                                commentId,
                                parentCommentId,
                                comment,
                                commenter
                            )
                        }
                    }

                    postCommentsAddCommentText.isEnabled = true
                    postCommentsAddCommentButton.isEnabled = true
                },
                { cause: Throwable ->
                    toastLong(cause.localizedMessage)
                    postCommentsAddCommentText.isEnabled = true
                    postCommentsAddCommentButton.isEnabled = true
                }
            )
        }
    }

    private fun fetchComments() {
        // The swipe spinner is stopped at once and the adapter's loading row is shown instead.
        // This runs on swipe, on view creation and after a delete.
        binding?.mySwipeRefreshLayout?.isRefreshing = false
        adapter.showLoading(this@PostCommentsFragment.getString(R.string.loading))

        val apiService = apiV4Optional() ?: return

        val call = apiService
            .fetchPostComments(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())

        call.subscribe(
            { comments: PostComments ->
                updateRawResults(comments.comments.orEmpty())
            },
            { cause: Throwable ->
                adapter.showError(cause)
            }
        )
    }

    override fun deleteComment(commentId: Long) {
        val apiService: APIServiceV4 = apiV4Optional() ?: return

        val call: Completable = apiService
            .deletePostComment(commentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())

        disposables.add(call.subscribe(
            {
                // A successful delete refetches the whole list, which also collapses any expanded
                // replies.
                fetchComments()
            },
            { cause: Throwable ->
                adapter.showError(cause)
            }
        ))
    }

    override fun reportComment(commentId: Long) {
        startActivity(
            ReportWithCommentActivity.newIntent(
                requireContext(),
                PostCommentReportType(commentId)
            )
        )
    }

    override fun copyComment(comment: String) {
        // The clipboard service is cast directly, so a null result would throw here.
        val clipboardManager = ContextCompat.getSystemService(
            requireContext(),
            ClipboardManager::class.java
        ) as ClipboardManager
        val clipData = ClipData.newPlainText("text", comment)
        clipboardManager.setPrimaryClip(clipData)

        toast("Copied!")
    }

    override fun viewUser(userId: Long) {
        switchFragment(UserFragment.newInstance(userId))
    }

    override fun onDestroy() {
        // Nulling the binding stops later callbacks from touching views; clearing disposes the
        // delete subscription.
        binding = null
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        fun newInstance(postId: Long, promptOnLoad: Boolean) =
            PostCommentsFragment().apply {
                // These keys must match the ones read in onCreate.
                arguments = bundleOf("post_id" to postId, "prompt_on_load" to promptOnLoad)
            }
    }
}
