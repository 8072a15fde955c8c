/*
 * Wraps the row_business_tip layout so that its five required child views are reachable as typed
 * fields over a LinearLayout root. inflate builds the tree and hands it to bind, which looks up
 * each child in the order written. It then either constructs the binding or throws an exception
 * that names the first missing ID.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowBusinessTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowBusinessTip;

  @NonNull
  public final TextView rowBusinessTipDate;

  @NonNull
  public final ImageView rowBusinessTipProfilePicture;

  @NonNull
  public final TextView rowBusinessTipUserLabel;

  @NonNull
  public final TextView rowBusinessTipUserName;

  /**
   * Only bind calls this, after it has checked every argument against null.
   */
  private RowBusinessTipBinding(@NonNull LinearLayout rootView, @NonNull TextView rowBusinessTip,
      @NonNull TextView rowBusinessTipDate, @NonNull ImageView rowBusinessTipProfilePicture,
      @NonNull TextView rowBusinessTipUserLabel, @NonNull TextView rowBusinessTipUserName) {
    this.rootView = rootView;
    this.rowBusinessTip = rowBusinessTip;
    this.rowBusinessTipDate = rowBusinessTipDate;
    this.rowBusinessTipProfilePicture = rowBusinessTipProfilePicture;
    this.rowBusinessTipUserLabel = rowBusinessTipUserLabel;
    this.rowBusinessTipUserName = rowBusinessTipUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBusinessTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBusinessTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; addView does the
    // attaching, so root stays the row view. A true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.row_business_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBusinessTipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // so that its resource name can be reported.
    int id;
    // For example, if the tip text and date exist but the profile picture does not, id is left as
    // R.id.row_business_tip_profile_picture and the last two lookups are skipped.
    missingId: {
      id = R.id.row_business_tip;
      TextView rowBusinessTip = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessTip == null) {
        break missingId;
      }

      id = R.id.row_business_tip_date;
      TextView rowBusinessTipDate = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessTipDate == null) {
        break missingId;
      }

      id = R.id.row_business_tip_profile_picture;
      ImageView rowBusinessTipProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessTipProfilePicture == null) {
        break missingId;
      }

      id = R.id.row_business_tip_user_label;
      TextView rowBusinessTipUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessTipUserLabel == null) {
        break missingId;
      }

      id = R.id.row_business_tip_user_name;
      TextView rowBusinessTipUserName = ViewBindings.findChildViewById(rootView, id);
      if (rowBusinessTipUserName == null) {
        break missingId;
      }

      // Reached only when all five children are found; throws ClassCastException if rootView is
      // not a LinearLayout.
      return new RowBusinessTipBinding((LinearLayout) rootView, rowBusinessTip, rowBusinessTipDate,
          rowBusinessTipProfilePicture, rowBusinessTipUserLabel, rowBusinessTipUserName);
    }
    // If the root's resources do not know id, getResourceName throws Resources.NotFoundException
    // in place of the intended NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
