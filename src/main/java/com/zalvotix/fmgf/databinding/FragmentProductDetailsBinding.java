/*
 * Binds the fragment_product_details layout. The one-argument inflate delegates with no parent,
 * and the three-argument one inflates and optionally attaches. Both end in bind, which requires a
 * ListView with id product_details_list under the root. The instance holds the root and that list
 * and is created only after the lookup succeeds.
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

public final class FragmentProductDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView productDetailsList;

  private FragmentProductDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView productDetailsList) {
    this.rootView = rootView;
    this.productDetailsList = productDetailsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the returned view is the inflated root itself, even when a parent is
    // given for layout parameters.
    View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a failed lookup, control leaves this block and falls to the throw, where id still
    // identifies the missing list.
    missingId: {
      id = R.id.product_details_list;
      ListView productDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new FragmentProductDetailsBinding((LinearLayout) rootView, productDetailsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
