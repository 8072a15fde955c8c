/*
 * Binds the fragment_post_comments layout, whose root is a RelativeLayout, to eight typed child
 * views, among them a MyRecyclerView, a SwipeRefreshLayout, an EditText and a Button. inflate
 * builds the view tree and hands its root to bind. bind looks the children up one by one in a
 * fixed order and either builds the holder with all of them or throws at the first one it cannot
 * find. Only bind calls the private constructor, so every public field is non-null.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

public final class FragmentPostCommentsBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyRecyclerView myRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mySwipeRefreshLayout;

  @NonNull
  public final Button postCommentsAddCommentButton;

  @NonNull
  public final LinearLayout postCommentsAddCommentContainer;

  @NonNull
  public final EditText postCommentsAddCommentText;

  @NonNull
  public final TextView postCommentsCancelReply;

  @NonNull
  public final LinearLayout postCommentsReplyingContainer;

  @NonNull
  public final TextView postCommentsReplyingTo;

  private FragmentPostCommentsBinding(@NonNull RelativeLayout rootView,
      @NonNull MyRecyclerView myRecyclerView, @NonNull SwipeRefreshLayout mySwipeRefreshLayout,
      @NonNull Button postCommentsAddCommentButton,
      @NonNull LinearLayout postCommentsAddCommentContainer,
      @NonNull EditText postCommentsAddCommentText, @NonNull TextView postCommentsCancelReply,
      @NonNull LinearLayout postCommentsReplyingContainer,
      @NonNull TextView postCommentsReplyingTo) {
    this.rootView = rootView;
    this.myRecyclerView = myRecyclerView;
    this.mySwipeRefreshLayout = mySwipeRefreshLayout;
    this.postCommentsAddCommentButton = postCommentsAddCommentButton;
    this.postCommentsAddCommentContainer = postCommentsAddCommentContainer;
    this.postCommentsAddCommentText = postCommentsAddCommentText;
    this.postCommentsCancelReply = postCommentsCancelReply;
    this.postCommentsReplyingContainer = postCommentsReplyingContainer;
    this.postCommentsReplyingTo = postCommentsReplyingTo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the result the layout root itself, which bind needs.
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_post_comments, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostCommentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order and stop at the first miss, so when several views are absent only
    // the earliest is reported. For example, if both the button and the EditText are missing, the
    // exception names post_comments_add_comment_button.
    missingId: {
      id = R.id.myRecyclerView;
      MyRecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      // Reached only once the recycler view is found. Each later step reassigns id before its
      // lookup, so the throw path always names the view being searched for.
      id = R.id.mySwipeRefreshLayout;
      SwipeRefreshLayout mySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mySwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.post_comments_add_comment_button;
      Button postCommentsAddCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsAddCommentButton == null) {
        break missingId;
      }

      id = R.id.post_comments_add_comment_container;
      LinearLayout postCommentsAddCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsAddCommentContainer == null) {
        break missingId;
      }

      id = R.id.post_comments_add_comment_text;
      EditText postCommentsAddCommentText = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsAddCommentText == null) {
        break missingId;
      }

      id = R.id.post_comments_cancel_reply;
      TextView postCommentsCancelReply = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsCancelReply == null) {
        break missingId;
      }

      id = R.id.post_comments_replying_container;
      LinearLayout postCommentsReplyingContainer = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsReplyingContainer == null) {
        break missingId;
      }

      id = R.id.post_comments_replying_to;
      TextView postCommentsReplyingTo = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsReplyingTo == null) {
        break missingId;
      }

      // All eight lookups succeeded to get here. The cast throws ClassCastException if the layout
      // root is not a RelativeLayout.
      return new FragmentPostCommentsBinding((RelativeLayout) rootView, myRecyclerView,
          mySwipeRefreshLayout, postCommentsAddCommentButton, postCommentsAddCommentContainer,
          postCommentsAddCommentText, postCommentsCancelReply, postCommentsReplyingContainer,
          postCommentsReplyingTo);
    }
    // id holds the id of the first missing view, and getResourceName turns it into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
