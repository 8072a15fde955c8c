/*
 * Binds the fragment_products_by_brand layout to a holder of its root and the required ListView
 * with id products_by_brand_list. inflate produces the root, and bind finds the list and either
 * returns the holder or throws naming the missing id.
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

public final class FragmentProductsByBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView productsByBrandList;

  private FragmentProductsByBrandBinding(@NonNull LinearLayout rootView,
      @NonNull ListView productsByBrandList) {
    this.rootView = rootView;
    this.productsByBrandList = productsByBrandList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductsByBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductsByBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout parameters here. The explicit addView handles attaching, so
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_products_by_brand, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductsByBrandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before the lookup so the exception message after the block can name the view
    // that was not found.
    missingId: {
      id = R.id.products_by_brand_list;
      ListView productsByBrandList = ViewBindings.findChildViewById(rootView, id);
      if (productsByBrandList == null) {
        break missingId;
      }

      // The root must be a LinearLayout; anything else throws ClassCastException at this cast.
      return new FragmentProductsByBrandBinding((LinearLayout) rootView, productsByBrandList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
