/*
 * Wraps the activity_crop_once layout. inflate creates the tree, and bind collects six required
 * descendants by id, throwing at the first one that is absent. Only then does bind cast the root
 * to ConstraintLayout and build the instance. Because construction happens only after every lookup
 * succeeds, each public field is non-null for the life of the object.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.cymezo.ciweicuoti.utils.cropper.CropImageView;

public final class ActivityCropOnceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSubmit;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final RelativeLayout relBottom;

  @NonNull
  public final ImageView relCancel;

  private ActivityCropOnceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSubmit,
      @NonNull ImageView cancel, @NonNull CropImageView cropImageView,
      @NonNull FrameLayout framelayout, @NonNull RelativeLayout relBottom,
      @NonNull ImageView relCancel) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cancel = cancel;
    this.cropImageView = cropImageView;
    this.framelayout = framelayout;
    this.relBottom = relBottom;
    this.relCancel = relCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropOnceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropOnceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately returns the inflated root rather than the
    // parent. A given parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_crop_once, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropOnceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break carries the id that failed.
      id = R.id.btnSubmit;
      ImageView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = rootView.findViewById(id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.relBottom;
      RelativeLayout relBottom = rootView.findViewById(id);
      if (relBottom == null) {
        break missingId;
      }

      // Example: if every view except relCancel is present, the first five checks pass and id ends
      // at R.id.relCancel. The message then reports that name.
      id = R.id.relCancel;
      ImageView relCancel = rootView.findViewById(id);
      if (relCancel == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException for a root
      // of any other type.
      return new ActivityCropOnceBinding((ConstraintLayout) rootView, btnSubmit, cancel,
          cropImageView, framelayout, relBottom, relCancel);
    }
    // The id is turned into its full resource name so the message shows a name rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
