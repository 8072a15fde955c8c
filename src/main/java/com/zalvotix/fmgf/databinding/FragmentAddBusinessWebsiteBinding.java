/*
 * Gives typed access to the fragment_add_business_website layout, a LinearLayout holding one text
 * input and a next button. The inflate overloads inflate the layout and delegate to bind, which
 * finds both children by ID and throws a NullPointerException naming the first one absent.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class FragmentAddBusinessWebsiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addBusinessWebsiteStepInput;

  @NonNull
  public final Button addBusinessWebsiteStepNextButton;

  private FragmentAddBusinessWebsiteBinding(@NonNull LinearLayout rootView,
      @NonNull EditText addBusinessWebsiteStepInput,
      @NonNull Button addBusinessWebsiteStepNextButton) {
    this.rootView = rootView;
    this.addBusinessWebsiteStepInput = addBusinessWebsiteStepInput;
    this.addBusinessWebsiteStepNextButton = addBusinessWebsiteStepNextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBusinessWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBusinessWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand after inflation, which needs a non-null parent when
    // attachToParent is true; bind always gets the layout's root.
    View root = inflater.inflate(R.layout.fragment_add_business_website, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBusinessWebsiteBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the view not found; the input
    // is checked before the button.
    missingId: {
      id = R.id.add_business_website_step_input;
      EditText addBusinessWebsiteStepInput = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessWebsiteStepInput == null) {
        break missingId;
      }

      id = R.id.add_business_website_step_next_button;
      Button addBusinessWebsiteStepNextButton = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessWebsiteStepNextButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentAddBusinessWebsiteBinding((LinearLayout) rootView, addBusinessWebsiteStepInput,
          addBusinessWebsiteStepNextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
