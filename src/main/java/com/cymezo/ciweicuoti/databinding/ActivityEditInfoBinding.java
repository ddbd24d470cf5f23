/*
 * Binds the activity_edit_info layout, whose two required views, back and toolbar2, are found by
 * id in that order. bind throws on the first one missing, so both fields are non-null in any
 * instance.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cymezo.ciweicuoti.R;

public final class ActivityEditInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final AppBarLayout toolbar2;

  private ActivityEditInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull AppBarLayout toolbar2) {
    this.rootView = rootView;
    this.back = back;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The root is added to parent by hand when requested, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_edit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // If back is found but toolbar2 is not, id still holds R.id.toolbar2 at the break, so the
      // message names toolbar2.
      id = R.id.toolbar2;
      AppBarLayout toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      // The root is cast without a check and must be a ConstraintLayout.
      return new ActivityEditInfoBinding((ConstraintLayout) rootView, back, toolbar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
