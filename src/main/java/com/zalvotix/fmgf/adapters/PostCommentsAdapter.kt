/*
 * Binds a post's comments in a RecyclerView. Result rows, view type 2, use MyCommentHolder, and
 * other types use the base class's loading holder. Each holder keeps the PostCommentWithReplies it
 * last bound, and the listeners set once in its init read that row to pass ids to
 * PostCommentsHandler: reply, view tags, fetch or hide replies, open the author's profile, and the
 * long-press copy, delete or report menu. What the replies link shows depends on repliesStatus at
 * bind time, so a change of status shows only after fresh results are bound.
 */
package com.zalvotix.fmgf.adapters

import android.app.Activity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.squareup.picasso.Picasso
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.databinding.RowPostCommentBinding
import com.zalvotix.fmgf.fragments.PostCommentsHandler
import com.zalvotix.fmgf.util.DateFormatter
import java.util.Date

/**
 * Comment rows of a post. Replies sit under their parent and are indented. A long press offers
 * copy, and delete for the signed-in user's own comment or report for anyone else's.
 */
class PostCommentsAdapter(
    context: Activity,
    private val handler: PostCommentsHandler,
) : AbstractRecyclerViewAdapter<PostCommentWithReplies, MyHolder>(context) {

    /**
     * Relative times are measured from this; it is reset on each load.
     */
    private var now = Date()

    /**
     * Replaces every row. promptOnLoad is not used by the rows.
     */
    fun updateResults(comments: List<PostCommentWithReplies>, promptOnLoad: Boolean) {
        now = Date()
        // toList copies the list, so later changes to the caller's list do not alter the rows held
        // here.
        updateResults(comments.toList())
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        when (holder.itemViewType) {
            // The loading or message row is bound by the base class.
            ROW_VIEW_TYPE -> results?.get(position)?.let {
                (holder as MyCommentHolder).bind(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = when (viewType) {
        ROW_VIEW_TYPE -> MyCommentHolder(RowPostCommentBinding.inflate(inflater, parent, false))
        else -> createLoadingHolder(parent)
    }

    inner class MyCommentHolder(private val binding: RowPostCommentBinding) : MyHolder(binding.root) {
        /**
         * Read by the listeners set in init, which run later and must act on whatever row is bound
         * then.
         */
        private var row: PostCommentWithReplies? = null

        init {
            binding.rowPostCommentLayout.setOnLongClickListener { anchor ->
                showMenu(anchor)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
            binding.rowPostCommentUserImg.setOnClickListener(this)
            binding.rowPostCommentUserHandle.setOnClickListener(this)
            binding.rowPostCommentReply.setOnClickListener {
                // A reply to a reply is filed under the same top-level comment: e.g. answering
                // reply 57 of comment 12 passes 12, with reply 57's author handle.
                row?.let { handler.replyToComment(it.comment.user.handle, it.parentCommentId ?: it.comment.id) }
            }
            binding.rowPostCommentTags.setOnClickListener {
                row?.let { handler.viewTags(it.comment.id) }
            }
            binding.rowPostCommentViewReplies.setOnClickListener {
                row?.let {
                    when (it.repliesStatus) {
                        // While FETCHING, taps do nothing, so a second fetch cannot start.
                        RepliesStatus.NONE -> handler.fetchReplies(it.comment.id)
                        RepliesStatus.SHOWING -> handler.hideReplies(it.comment.id)
                        RepliesStatus.FETCHING -> {}
                    }
                }
            }
        }

        fun bind(row: PostCommentWithReplies) {
            this.row = row
            val comment = row.comment
            val user = comment.user
            binding.run {
                rowPostCommentUserHandle.text = user.handle
                rowPostCommentUserLabel.text = user.label
                rowPostCommentUserLabel.visibility = if (user.label.isNullOrBlank()) View.GONE else View.VISIBLE
                // The old load is cancelled and the placeholder set first, so a reused holder
                // never shows the previous commenter's picture.
                Picasso.get().cancelRequest(rowPostCommentUserImg)
                rowPostCommentUserImg.setImageResource(R.drawable.ic_user)
                user.profilePictureUrl?.takeIf { it.isNotBlank() }?.let { url ->
                    val size = context.resources.getDimensionPixelSize(R.dimen.recent_activity_profile_picture_thumbnail)
                    // The thumbnail size in pixels goes on the URL, e.g. 80 gives "=s80-c".
                    Picasso.get().load("$url=s$size-c").into(rowPostCommentUserImg)
                }
                rowPostCommentComment.text = comment.comment
                rowPostCommentCreatedAt.text = DateFormatter.relativelyFormatted(comment.createdAt, now)

                // Replies are indented under their parent.
                val indent = if (row.parentCommentId != null) {
                    (40 * context.resources.displayMetrics.density).toInt()
                } else {
                    0
                }
                // Only the left padding changes: at density 2.0 a reply gets 80 px and a top-level
                // comment 0. The 0 must be set too, because holders are reused.
                rowPostCommentLayout.setPadding(
                    indent,
                    rowPostCommentLayout.paddingTop,
                    rowPostCommentLayout.paddingRight,
                    rowPostCommentLayout.paddingBottom,
                )

                // A missing count is treated as 0, which hides the tags link; 1 reads "1 tag" and
                // 3 reads "3 tags".
                val numTags = comment.numTags ?: 0
                rowPostCommentTags.text = if (numTags == 1) "1 tag" else "$numTags tags"
                rowPostCommentTags.visibility = if (numTags > 0) View.VISIBLE else View.GONE

                // Only top-level comments with replies offer to show or hide them.
                val numReplies = comment.numReplies ?: 0
                if (row.parentCommentId == null && numReplies > 0) {
                    rowPostCommentViewReplies.text = when (row.repliesStatus) {
                        // E.g. 4 replies not yet loaded read "View 4 replies".
                        RepliesStatus.NONE -> if (numReplies == 1) "View 1 reply" else "View $numReplies replies"
                        RepliesStatus.FETCHING -> "Loading..."
                        RepliesStatus.SHOWING -> "Hide replies"
                    }
                    rowPostCommentViewReplies.visibility = View.VISIBLE
                } else {
                    // Hidden explicitly, because a reused holder may still show the link from an
                    // earlier row.
                    rowPostCommentViewReplies.visibility = View.GONE
                }
            }
        }

        private fun showMenu(anchor: View) {
            // There is no menu until a row is bound.
            val row = row ?: return
            val comment = row.comment
            val popup = PopupMenu(context, anchor)
            popup.menu.add(Menu.NONE, MENU_COPY, Menu.NONE, "Copy")
            val userContext = UserContext(context)
            // Signed-out users get only Copy.
            if (userContext.isSignedIn()) {
                // Own comments are recognised by comparing the signed-in userId with the author's
                // id.
                if (userContext.signedInUser?.userId == comment.user.id) {
                    popup.menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, "Delete")
                } else {
                    popup.menu.add(Menu.NONE, MENU_REPORT, Menu.NONE, "Report")
                }
            }
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    MENU_COPY -> handler.copyComment(comment.comment)
                    MENU_DELETE -> handler.deleteComment(comment.id)
                    MENU_REPORT -> handler.reportComment(comment.id)
                    else -> return@setOnMenuItemClickListener false
                }
                // True marks the item as handled; any other id returns false above.
                true
            }
            popup.show()
        }

        /**
         * The picture and the handle open the commenter's profile.
         */
        override fun onClick(v: View?) {
            row?.let { handler.viewUser(it.comment.user.id) }
        }
    }

    /**
     * 2 is the base class's view type for a result row; anything else is its loading or message
     * row.
     */
    companion object {
        const val ROW_VIEW_TYPE = 2

        /**
         * These ids only need to differ from each other within the popup; MENU_DELETE sharing 2
         * with ROW_VIEW_TYPE does not matter.
         */
        private const val MENU_COPY = 1
        private const val MENU_DELETE = 2
        private const val MENU_REPORT = 3
    }
}
