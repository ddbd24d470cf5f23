/*
 * Wraps the view tree of the activity_new_rubber_once layout and exposes its twenty-three
 * id-bearing child views as non-null final fields, next to the root ConstraintLayout. Both inflate
 * overloads lead into bind. bind looks up each view by id in a fixed order and builds the holder
 * only when every lookup succeeds. The first missing id stops the search and raises a
 * NullPointerException naming that resource, so a caller gets either a fully populated object or
 * none.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.cymezo.ciweicuoti.utils.gestures.GestureFrameLayout;

public final class ActivityNewRubberOnceBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and handed out only through getRoot; bind casts the
   * passed view to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDoRubber;

  @NonNull
  public final LinearLayout btnScale;

  @NonNull
  public final ImageView btnSubmit;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final GestureFrameLayout gestLayout;

  @NonNull
  public final ImageButton imgScale;

  @NonNull
  public final LinearLayout left;

  @NonNull
  public final RelativeLayout linRubber;

  @NonNull
  public final ImageView mainImg;

  @NonNull
  public final ImageView maskImg;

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
  public final RelativeLayout relRemove;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RadioGroup rubberGroup;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvRubber;

  /**
   * Stores views that bind has already resolved, with no checks of its own; because it is private,
   * nulls cannot reach it past bind's lookups.
   */
  private ActivityNewRubberOnceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDoRubber, @NonNull LinearLayout btnScale, @NonNull ImageView btnSubmit,
      @NonNull ImageView cancel, @NonNull FrameLayout framelayout,
      @NonNull GestureFrameLayout gestLayout, @NonNull ImageButton imgScale,
      @NonNull LinearLayout left, @NonNull RelativeLayout linRubber, @NonNull ImageView mainImg,
      @NonNull ImageView maskImg, @NonNull RadioButton radioMax, @NonNull RadioButton radioMid,
      @NonNull RadioButton radioSm, @NonNull RelativeLayout relBottom, @NonNull ImageView relCancel,
      @NonNull RelativeLayout relRemove, @NonNull RelativeLayout relativeLayout2,
      @NonNull RadioGroup rubberGroup, @NonNull SwitchCompat switchBtn,
      @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView tvRubber) {
    this.rootView = rootView;
    this.btnDoRubber = btnDoRubber;
    this.btnScale = btnScale;
    this.btnSubmit = btnSubmit;
    this.cancel = cancel;
    this.framelayout = framelayout;
    this.gestLayout = gestLayout;
    this.imgScale = imgScale;
    this.left = left;
    this.linRubber = linRubber;
    this.mainImg = mainImg;
    this.maskImg = maskImg;
    this.radioMax = radioMax;
    this.radioMid = radioMid;
    this.radioSm = radioSm;
    this.relBottom = relBottom;
    this.relCancel = relCancel;
    this.relRemove = relRemove;
    this.relativeLayout2 = relativeLayout2;
    this.rubberGroup = rubberGroup;
    this.switchBtn = switchBtn;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvRubber = tvRubber;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, which is the view to attach or
   * show.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from its XML layout_* attributes
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityNewRubberOnceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityNewRubberOnceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself rather than the parent; a
    // non-null parent still lets the inflater build matching LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_new_rubber_once, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child id throws here, possibly after the root has already been added to parent.
    return bind(root);
  }

  /**
   * rootView must hold all twenty-three ids and must itself be a ConstraintLayout, or this method
   * fails.
   */
  @NonNull
  public static ActivityNewRubberOnceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each lookup first stores its id in the shared variable. If btn_doRubber is found but
      // btn_scale is not, the break leaves id at R.id.btn_scale and the remaining twenty-one views
      // are never searched.
      id = R.id.btn_doRubber;
      // findViewById takes its return type from the local variable, so a view under this id that
      // is not an ImageView fails here with ClassCastException, not with the missing-view error.
      ImageView btnDoRubber = rootView.findViewById(id);
      if (btnDoRubber == null) {
        break missingId;
      }

      id = R.id.btn_scale;
      LinearLayout btnScale = rootView.findViewById(id);
      if (btnScale == null) {
        break missingId;
      }

      id = R.id.btn_submit;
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
      GestureFrameLayout gestLayout = rootView.findViewById(id);
      if (gestLayout == null) {
        break missingId;
      }

      id = R.id.img_scale;
      ImageButton imgScale = rootView.findViewById(id);
      if (imgScale == null) {
        break missingId;
      }

      id = R.id.left;
      LinearLayout left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.lin_rubber;
      RelativeLayout linRubber = rootView.findViewById(id);
      if (linRubber == null) {
        break missingId;
      }

      id = R.id.mainImg;
      ImageView mainImg = rootView.findViewById(id);
      if (mainImg == null) {
        break missingId;
      }

      id = R.id.maskImg;
      ImageView maskImg = rootView.findViewById(id);
      if (maskImg == null) {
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

      id = R.id.rel_remove;
      RelativeLayout relRemove = rootView.findViewById(id);
      if (relRemove == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = rootView.findViewById(id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.rubber_group;
      RadioGroup rubberGroup = rootView.findViewById(id);
      if (rubberGroup == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      SwitchCompat switchBtn = rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tv_rubber;
      TextView tvRubber = rootView.findViewById(id);
      if (tvRubber == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned non-null; the cast requires the passed
      // root to be a ConstraintLayout.
      return new ActivityNewRubberOnceBinding((ConstraintLayout) rootView, btnDoRubber, btnScale,
          btnSubmit, cancel, framelayout, gestLayout, imgScale, left, linRubber, mainImg, maskImg,
          radioMax, radioMid, radioSm, relBottom, relCancel, relRemove, relativeLayout2,
          rubberGroup, switchBtn, textView8, textView9, tvRubber);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // An id dropped or renamed in the layout therefore shows up when the screen is bound, not on
    // first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
