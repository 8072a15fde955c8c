/*
 * Binds the row_user_collection layout's three TextViews and its LinearLayout root. inflate
 * inflates the layout and passes the root to bind. bind looks up the three views by id in turn and
 * builds the binding only when all of them exist. The fields are final and set once, so a binding
 * keeps pointing at the tree it was bound to.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowUserCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowUserCollectionDescription;

  @NonNull
  public final TextView rowUserCollectionName;

  @NonNull
  public final TextView rowUserCollectionSubtitle;

  private RowUserCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowUserCollectionDescription, @NonNull TextView rowUserCollectionName,
      @NonNull TextView rowUserCollectionSubtitle) {
    this.rootView = rootView;
    this.rowUserCollectionDescription = rowUserCollectionDescription;
    this.rowUserCollectionName = rowUserCollectionName;
    this.rowUserCollectionSubtitle = rowUserCollectionSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowUserCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null, and because attachToRoot is false it is used only to shape layout
    // params.
    View root = inflater.inflate(R.layout.row_user_collection, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowUserCollectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so a break leaves it on the missing view. For example,
    // with description and name found but subtitle absent, id is R.id.row_user_collection_subtitle
    // when the block exits.
    missingId: {
      id = R.id.row_user_collection_description;
      TextView rowUserCollectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (rowUserCollectionDescription == null) {
        break missingId;
      }

      id = R.id.row_user_collection_name;
      TextView rowUserCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (rowUserCollectionName == null) {
        break missingId;
      }

      id = R.id.row_user_collection_subtitle;
      TextView rowUserCollectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rowUserCollectionSubtitle == null) {
        break missingId;
      }

      return new RowUserCollectionBinding((LinearLayout) rootView, rowUserCollectionDescription,
          rowUserCollectionName, rowUserCollectionSubtitle);
    }
    // Resolves that id to its full resource name, which ends in id/row_user_collection_subtitle in
    // the case above, and appends it to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
