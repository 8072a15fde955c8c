/*
 * Binds the activity_contact_us layout: a RelativeLayout root with a button, a LinearLayout
 * holding buttons, and two EditText fields for a comment and an email. inflate creates the views
 * and passes the root to bind. bind finds the four children in order and throws at the first one
 * missing, naming its resource. The root is exposed twice, as rootView and as container.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class ActivityContactUsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button contactUsButton;

  /**
   * Found by its own id, separately from the button lookup.
   */
  @NonNull
  public final LinearLayout contactUsButtonsContainer;

  @NonNull
  public final EditText contactUsComment;

  @NonNull
  public final EditText contactUsEmail;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final RelativeLayout container;

  private ActivityContactUsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button contactUsButton, @NonNull LinearLayout contactUsButtonsContainer,
      @NonNull EditText contactUsComment, @NonNull EditText contactUsEmail,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.contactUsButton = contactUsButton;
    this.contactUsButtonsContainer = contactUsButtonsContainer;
    this.contactUsComment = contactUsComment;
    this.contactUsEmail = contactUsEmail;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is built detached and only added to parent when attachToParent is true, so that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Each lookup sets id first; a null result breaks out with that id still set.
      id = R.id.contact_us_button;
      Button contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      // Reached only when the button was found; a missing button stops the search before this
      // lookup.
      id = R.id.contact_us_buttons_container;
      LinearLayout contactUsButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButtonsContainer == null) {
        break missingId;
      }

      // The comment field is checked before the email field, so when both are missing the comment
      // id is reported.
      id = R.id.contact_us_comment;
      EditText contactUsComment = ViewBindings.findChildViewById(rootView, id);
      if (contactUsComment == null) {
        break missingId;
      }

      id = R.id.contact_us_email;
      // Last of the four lookups; success here means every child exists.
      EditText contactUsEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactUsEmail == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type fails this cast.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ActivityContactUsBinding((RelativeLayout) rootView, contactUsButton,
          contactUsButtonsContainer, contactUsComment, contactUsEmail, container);
    }
    // Turns the failing id into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
