/*
 * Binds the row_filter_cardinal_direction layout, which holds eight ToggleButtons, one per compass
 * point, under a LinearLayout root. The inflate overloads create the view tree and pass it to
 * bind. bind looks up every button before building the object, so a caller never gets a partly
 * filled set of toggles. When a lookup fails, bind throws an exception that names the first
 * missing ID.
 */
package com.zalvotix.fmgf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvotix.fmgf.R;

public final class RowFilterCardinalDirectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Each directionX field holds the ToggleButton for one point; the suffix is the lowercase ID
   * ending, so directionNe maps to direction_ne.
   */
  public final ToggleButton directionE;

  public final ToggleButton directionN;

  public final ToggleButton directionNe;

  public final ToggleButton directionNw;

  public final ToggleButton directionS;

  public final ToggleButton directionSe;

  public final ToggleButton directionSw;

  public final ToggleButton directionW;

  /**
   * Parameter order matches field order, not compass order: E, N, NE, NW, S, SE, SW, W.
   */
  private RowFilterCardinalDirectionBinding(LinearLayout rootView, ToggleButton directionE,
      ToggleButton directionN, ToggleButton directionNe, ToggleButton directionNw,
      ToggleButton directionS, ToggleButton directionSe, ToggleButton directionSw,
      ToggleButton directionW) {
    this.rootView = rootView;
    this.directionE = directionE;
    this.directionN = directionN;
    this.directionNe = directionNe;
    this.directionNw = directionNw;
    this.directionS = directionS;
    this.directionSe = directionSe;
    this.directionSw = directionSw;
    this.directionW = directionW;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent means the root's XML layout params are not resolved against any container.
   */
  public static RowFilterCardinalDirectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowFilterCardinalDirectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row; attaching, when asked, happens by
    // hand below.
    View root = inflater.inflate(R.layout.row_filter_cardinal_direction, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any LinearLayout whose subtree holds all eight direction IDs; one missing ID fails
   * the whole bind.
   */
  public static RowFilterCardinalDirectionBinding bind(View rootView) {
    // On the first missing child view, id holds its ID when the block is left.
    int id;
    // Lookups follow the alphabetical ID order e, n, ne, nw, s, se, sw, w rather than compass
    // order; if direction_n and direction_w are both absent, the error names direction_n.
    missingId: {
      id = R.id.direction_e;
      ToggleButton directionE = ViewBindings.findChildViewById(rootView, id);
      if (directionE == null) {
        break missingId;
      }

      id = R.id.direction_n;
      ToggleButton directionN = ViewBindings.findChildViewById(rootView, id);
      if (directionN == null) {
        break missingId;
      }

      id = R.id.direction_ne;
      ToggleButton directionNe = ViewBindings.findChildViewById(rootView, id);
      if (directionNe == null) {
        break missingId;
      }

      id = R.id.direction_nw;
      ToggleButton directionNw = ViewBindings.findChildViewById(rootView, id);
      if (directionNw == null) {
        break missingId;
      }

      id = R.id.direction_s;
      ToggleButton directionS = ViewBindings.findChildViewById(rootView, id);
      if (directionS == null) {
        break missingId;
      }

      id = R.id.direction_se;
      ToggleButton directionSe = ViewBindings.findChildViewById(rootView, id);
      if (directionSe == null) {
        break missingId;
      }

      id = R.id.direction_sw;
      ToggleButton directionSw = ViewBindings.findChildViewById(rootView, id);
      if (directionSw == null) {
        break missingId;
      }

      id = R.id.direction_w;
      ToggleButton directionW = ViewBindings.findChildViewById(rootView, id);
      if (directionW == null) {
        break missingId;
      }

      // Every button has been found by this point; the cast to LinearLayout can still throw
      // ClassCastException for a different root type.
      return new RowFilterCardinalDirectionBinding((LinearLayout) rootView, directionE, directionN,
          directionNe, directionNw, directionS, directionSe, directionSw, directionW);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
