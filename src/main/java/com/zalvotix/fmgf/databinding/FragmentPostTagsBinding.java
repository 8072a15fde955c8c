/*
 * Binds the fragment_post_tags layout. inflate builds the view tree, and bind finds the required
 * ListView with id post_tags_list beneath the root, storing both in an immutable holder or
 * throwing if the list is absent.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class FragmentPostTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView postTagsList;

  private FragmentPostTagsBinding(@NonNull LinearLayout rootView, @NonNull ListView postTagsList) {
    this.rootView = rootView;
    this.postTagsList = postTagsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root bind expects. addView
    // below does any attaching.
    View root = inflater.inflate(R.layout.fragment_post_tags, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostTagsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block with id still set to post_tags_list, so the throw
    // below names it.
    missingId: {
      id = R.id.post_tags_list;
      ListView postTagsList = ViewBindings.findChildViewById(rootView, id);
      if (postTagsList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentPostTagsBinding((LinearLayout) rootView, postTagsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
