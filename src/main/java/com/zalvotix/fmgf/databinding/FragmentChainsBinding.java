/*
 * Binds the fragment_chains layout: a LinearLayout root holding a MyRecyclerView and a
 * SwipeRefreshLayout, both required. inflate creates the view tree and calls bind, which resolves
 * the two children by ID, recycler first, and throws naming whichever is missing.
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

public final class FragmentChainsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's MyRecyclerView, so the view with this ID must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyRecyclerView myRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mySwipeRefreshLayout;

  private FragmentChainsBinding(@NonNull LinearLayout rootView,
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
  public static FragmentChainsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChainsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so bind receives the layout's root; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_chains, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChainsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same myRecyclerView and mySwipeRefreshLayout IDs are used by FragmentDiscoverBinding;
      // the search is limited to this rootView, so another layout's views are never matched.
      id = R.id.myRecyclerView;
      MyRecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.mySwipeRefreshLayout;
      SwipeRefreshLayout mySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mySwipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentChainsBinding((LinearLayout) rootView, myRecyclerView,
          mySwipeRefreshLayout);
    }
    // Resolves the missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
