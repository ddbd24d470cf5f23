/*
 * Turns the activity_crop layout into a holder of typed view references. inflate builds the view
 * tree, then bind finds fourteen required descendants by id and passes them with the root to the
 * private constructor. A failed lookup stops the sequence and bind throws, so no instance is ever
 * made with a missing view and every public field is non-null. bind also casts the root to
 * ConstraintLayout without checking it. The object holds only these references and no other state.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.cymezo.ciweicuoti.utils.cropper.CropImageView;
import com.cymezo.ciweicuoti.utils.gestures.GestureFrameLayout;

/**
 * The constructor is private, so instances come only from bind, either directly or through one of
 * the inflate overloads.
 */
public final class ActivityCropBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose return type is narrowed from View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final GestureFrameLayout gestLayout;

  @NonNull
  public final ImageButton left;

  @NonNull
  public final LinearLayout linRubber;

  @NonNull
  public final RadioButton radioMax;

  @NonNull
  public final RadioButton radioMid;

  @NonNull
  public final RadioButton radioSm;

  @NonNull
  public final RelativeLayout relBottom;

  @NonNull
  public final TextView relCancel;

  @NonNull
  public final TextView relName;

  @NonNull
  public final TextView relNext;

  @NonNull
  public final ImageButton right;

  @NonNull
  public final RadioGroup rubberGroup;

  private ActivityCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull FrameLayout framelayout,
      @NonNull GestureFrameLayout gestLayout, @NonNull ImageButton left,
      @NonNull LinearLayout linRubber, @NonNull RadioButton radioMax,
      @NonNull RadioButton radioMid, @NonNull RadioButton radioSm,
      @NonNull RelativeLayout relBottom, @NonNull TextView relCancel, @NonNull TextView relName,
      @NonNull TextView relNext, @NonNull ImageButton right, @NonNull RadioGroup rubberGroup) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.framelayout = framelayout;
    this.gestLayout = gestLayout;
    this.left = left;
    this.linRubber = linRubber;
    this.radioMax = radioMax;
    this.radioMid = radioMid;
    this.radioSm = radioSm;
    this.relBottom = relBottom;
    this.relCancel = relCancel;
    this.relName = relName;
    this.relNext = relNext;
    this.right = right;
    this.rubberGroup = rubberGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_ attributes
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root instead of the
    // parent. A non-null parent still supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // A break leaves this block and skips its closing return, landing on the error path after it.
    // The block can only end by return or by break.
    missingId: {
      // id is overwritten before every lookup, so at a break it holds the id of the view that was
      // not found.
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

      id = R.id.gest_layout;
      GestureFrameLayout gestLayout = rootView.findViewById(id);
      if (gestLayout == null) {
        break missingId;
      }

      id = R.id.left;
      ImageButton left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.lin_rubber;
      LinearLayout linRubber = rootView.findViewById(id);
      if (linRubber == null) {
        break missingId;
      }

      id = R.id.radio_max;
      RadioButton radioMax = rootView.findViewById(id);
      if (radioMax == null) {
        break missingId;
      }

      // For example, if radio_mid is absent, the six earlier lookups succeed and id is left at
      // R.id.radio_mid. The exception message then names that id and not any later one.
      id = R.id.radio_mid;
      RadioButton radioMid = rootView.findViewById(id);
      if (radioMid == null) {
        break missingId;
      }

      id = R.id.radio_sm;
      RadioButton radioSm = rootView.findViewById(id);
      if (radioSm == null) {
        break missingId;
      }

      id = R.id.relBottom;
      RelativeLayout relBottom = rootView.findViewById(id);
      if (relBottom == null) {
        break missingId;
      }

      id = R.id.relCancel;
      TextView relCancel = rootView.findViewById(id);
      if (relCancel == null) {
        break missingId;
      }

      id = R.id.relName;
      TextView relName = rootView.findViewById(id);
      if (relName == null) {
        break missingId;
      }

      id = R.id.relNext;
      TextView relNext = rootView.findViewById(id);
      if (relNext == null) {
        break missingId;
      }

      id = R.id.right;
      ImageButton right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.rubber_group;
      RadioGroup rubberGroup = rootView.findViewById(id);
      if (rubberGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even after all
      // fourteen views were found.
      return new ActivityCropBinding((ConstraintLayout) rootView, cropImageView, framelayout,
          gestLayout, left, linRubber, radioMax, radioMid, radioSm, relBottom, relCancel, relName,
          relNext, right, rubberGroup);
    }
    // getResourceName converts the numeric id to its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
