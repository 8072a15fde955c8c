/*
 * Binds the row_yes_no_unsure_picker layout, holding a label TextView, a RadioGroup and three
 * RadioButtons as final fields next to the LinearLayout root. inflate builds the tree and bind
 * finds each child by id, throwing for the first absent one, so callers get either a full binding
 * or an exception. The ids here are camelCase, unlike the snake_case ids in the other row
 * bindings, and each one is used by name in bind.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowYesNoUnsurePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView yesNoUnsurePickerLabel;

  @NonNull
  public final RadioButton yesNoUnsurePickerNo;

  /**
   * Found by id like the buttons, and bind does not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup yesNoUnsurePickerToggleButtonGroup;

  @NonNull
  public final RadioButton yesNoUnsurePickerUnsure;

  @NonNull
  public final RadioButton yesNoUnsurePickerYes;

  private RowYesNoUnsurePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView yesNoUnsurePickerLabel, @NonNull RadioButton yesNoUnsurePickerNo,
      @NonNull RadioGroup yesNoUnsurePickerToggleButtonGroup,
      @NonNull RadioButton yesNoUnsurePickerUnsure, @NonNull RadioButton yesNoUnsurePickerYes) {
    this.rootView = rootView;
    this.yesNoUnsurePickerLabel = yesNoUnsurePickerLabel;
    this.yesNoUnsurePickerNo = yesNoUnsurePickerNo;
    this.yesNoUnsurePickerToggleButtonGroup = yesNoUnsurePickerToggleButtonGroup;
    this.yesNoUnsurePickerUnsure = yesNoUnsurePickerUnsure;
    this.yesNoUnsurePickerYes = yesNoUnsurePickerYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowYesNoUnsurePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowYesNoUnsurePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says, so the parent only informs layout
    // params.
    View root = inflater.inflate(R.layout.row_yes_no_unsure_picker, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, because a null one with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowYesNoUnsurePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order: label, No, group, Unsure, Yes. If the Unsure button is absent,
    // the block breaks with id equal to R.id.yesNoUnsurePickerUnsure, and Yes is never searched.
    missingId: {
      id = R.id.yesNoUnsurePickerLabel;
      TextView yesNoUnsurePickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (yesNoUnsurePickerLabel == null) {
        break missingId;
      }

      id = R.id.yesNoUnsurePickerNo;
      RadioButton yesNoUnsurePickerNo = ViewBindings.findChildViewById(rootView, id);
      if (yesNoUnsurePickerNo == null) {
        break missingId;
      }

      id = R.id.yesNoUnsurePickerToggleButtonGroup;
      RadioGroup yesNoUnsurePickerToggleButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (yesNoUnsurePickerToggleButtonGroup == null) {
        break missingId;
      }

      id = R.id.yesNoUnsurePickerUnsure;
      RadioButton yesNoUnsurePickerUnsure = ViewBindings.findChildViewById(rootView, id);
      if (yesNoUnsurePickerUnsure == null) {
        break missingId;
      }

      id = R.id.yesNoUnsurePickerYes;
      RadioButton yesNoUnsurePickerYes = ViewBindings.findChildViewById(rootView, id);
      if (yesNoUnsurePickerYes == null) {
        break missingId;
      }

      return new RowYesNoUnsurePickerBinding((LinearLayout) rootView, yesNoUnsurePickerLabel,
          yesNoUnsurePickerNo, yesNoUnsurePickerToggleButtonGroup, yesNoUnsurePickerUnsure,
          yesNoUnsurePickerYes);
    }
    // Only reached via a break. The message names the missing view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
