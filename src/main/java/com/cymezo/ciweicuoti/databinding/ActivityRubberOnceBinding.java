/*
 * Binds the activity_rubber_once layout to fourteen typed fields plus a ConstraintLayout root.
 * Inflation goes through the three-argument inflate, which hands the root to bind. bind resolves
 * each id in a fixed order and either builds the object or throws an exception naming the first id
 * it could not find. The fields are final and set once, so views replaced in the tree later are
 * not reflected here.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.cymezo.ciweicuoti.utils.gestures.GestureFrameLayout;

public final class ActivityRubberOnceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSubmit;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * Declared with the app's own GestureFrameLayout class from its utils.gestures package. The view
   * under gest_layout must be that class or a subclass, or the lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final GestureFrameLayout gestLayout;

  @NonNull
  public final ImageButton left;

  @NonNull
  public final LinearLayout linRubber;

  @NonNull
  public final RadioButton radioFd;

  @NonNull
  public final RadioButton radioMax;

  @NonNull
  public final RadioButton radioMid;

  @NonNull
  public final RadioButton radioSm;

  @NonNull
  public final RelativeLayout relBottom;

  @NonNull
  public final ImageView relCancel;

  @NonNull
  public final ImageButton right;

  @NonNull
  public final RadioGroup rubberGroup;

  /**
   * Takes views that bind has already resolved; bind calls it only after each lookup returned
   * non-null.
   */
  private ActivityRubberOnceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnSubmit, @NonNull ImageView cancel, @NonNull FrameLayout framelayout,
      @NonNull GestureFrameLayout gestLayout, @NonNull ImageButton left,
      @NonNull LinearLayout linRubber, @NonNull RadioButton radioFd, @NonNull RadioButton radioMax,
      @NonNull RadioButton radioMid, @NonNull RadioButton radioSm,
      @NonNull RelativeLayout relBottom, @NonNull ImageView relCancel, @NonNull ImageButton right,
      @NonNull RadioGroup rubberGroup) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cancel = cancel;
    this.framelayout = framelayout;
    this.gestLayout = gestLayout;
    this.left = left;
    this.linRubber = linRubber;
    this.radioFd = radioFd;
    this.radioMax = radioMax;
    this.radioMid = radioMid;
    this.radioSm = radioSm;
    this.relBottom = relBottom;
    this.relCancel = relCancel;
    this.right = right;
    this.rubberGroup = rubberGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRubberOnceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's own layout attributes get no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRubberOnceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, and addView does the attach instead.
    // With true, the inflater would return the parent rather than the inflated view that bind
    // expects.
    View root = inflater.inflate(R.layout.activity_rubber_once, parent, false);
    // Precondition: parent is non-null whenever attachToParent is true, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRubberOnceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so the error can name the missing one.
    int id;
    // A missing view anywhere in the chain skips the remaining lookups. For example, if lin_rubber
    // is absent, radio_fd through rubber_group are never searched.
    missingId: {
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

      id = R.id.framelayout;
      FrameLayout framelayout = rootView.findViewById(id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.gest_layout;
      // findViewById casts to the declared type. An id that exists but on a different view class
      // fails here with ClassCastException rather than reaching the missing-view throw.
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

      id = R.id.radio_fd;
      RadioButton radioFd = rootView.findViewById(id);
      if (radioFd == null) {
        break missingId;
      }

      id = R.id.radio_max;
      RadioButton radioMax = rootView.findViewById(id);
      if (radioMax == null) {
        break missingId;
      }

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

      id = R.id.rel_bottom;
      RelativeLayout relBottom = rootView.findViewById(id);
      if (relBottom == null) {
        break missingId;
      }

      id = R.id.rel_cancel;
      ImageView relCancel = rootView.findViewById(id);
      if (relCancel == null) {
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

      // The root cast is checked only at runtime, so a layout whose top element is not a
      // ConstraintLayout fails here.
      return new ActivityRubberOnceBinding((ConstraintLayout) rootView, btnSubmit, cancel,
          framelayout, gestLayout, left, linRubber, radioFd, radioMax, radioMid, radioSm,
          relBottom, relCancel, right, rubberGroup);
    }
    // Reached only by a break, with id still set to the lookup that failed. The resource name
    // gives a readable message instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
