/*
 * Binds the fragment_search layout to a holder of its LinearLayout root, a MyRecyclerView and a
 * SwipeRefreshLayout. inflate builds the view tree and hands the root to bind. bind looks the two
 * children up in order and builds the holder only when both are found; otherwise it throws naming
 * the first id that failed.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.views.MyRecyclerView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView myRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mySwipeRefreshLayout;

  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull MyRecyclerView myRecyclerView,
      @NonNull SwipeRefreshLayout mySwipeRefreshLayout) {
    this.rootView = rootView;
    this.myRecyclerView = myRecyclerView;
    this.mySwipeRefreshLayout = mySwipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root. Attaching, when
    // requested, is the addView call below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, else NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go recycler view first, then swipe-refresh layout. If both are missing, the message
    // names myRecyclerView because the block exits at the first null.
    missingId: {
      id = R.id.myRecyclerView;
      MyRecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      // Reassigning id before this lookup keeps the error message in step with the view being
      // searched for.
      id = R.id.mySwipeRefreshLayout;
      SwipeRefreshLayout mySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mySwipeRefreshLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentSearchBinding((LinearLayout) rootView, myRecyclerView,
          mySwipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
