/*
 * Wraps the alert_dialog_edit_text_view layout, whose one required child is an EditText. bind
 * returns a binding holding it and the LinearLayout root, or throws a NullPointerException when
 * the EditText is not below the root.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class AlertDialogEditTextViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText alertDialogEditTextComment;

  private AlertDialogEditTextViewBinding(LinearLayout rootView,
      EditText alertDialogEditTextComment) {
    this.rootView = rootView;
    this.alertDialogEditTextComment = alertDialogEditTextComment;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AlertDialogEditTextViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AlertDialogEditTextViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only informs layout params; attachment is done with addView so that
    // bind receives the inflated root.
    View root = inflater.inflate(R.layout.alert_dialog_edit_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlertDialogEditTextViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.alert_dialog_edit_text_comment;
      EditText alertDialogEditTextComment = ViewBindings.findChildViewById(rootView, id);
      if (alertDialogEditTextComment == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException for any other type.
      return new AlertDialogEditTextViewBinding((LinearLayout) rootView,
          alertDialogEditTextComment);
    }
    // getResourceName gives the readable name of the single ID checked above, for use in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
