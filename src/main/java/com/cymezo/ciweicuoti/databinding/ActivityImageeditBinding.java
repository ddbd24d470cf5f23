/*
 * Binds the image-edit screen's layout to typed view references. The inflate methods turn
 * R.layout.activity_imageedit into a view tree and hand its root to bind. bind looks up 24 child
 * views by ID and passes them, with the root ConstraintLayout, to the private constructor. bind
 * either finds every view or throws, so an instance never holds a null field, and its references
 * never change after construction.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.cymezo.ciweicuoti.utils.cropper.CropImageView;
import com.cymezo.ciweicuoti.utils.gestures.GestureFrameLayout;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot() without knowing
 * this layout's type.
 */
public final class ActivityImageeditBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it is private and exposed only through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final RelativeLayout bottomRel;

  @NonNull
  public final ImageView btnMax;

  @NonNull
  public final ImageView btnReturn;

  @NonNull
  public final ImageButton btnRotate;

  @NonNull
  public final ImageView cancel;

  /**
   * Typed as the app's own CropImageView; if the layout tag for this ID names another class, the
   * implicit cast in bind fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * Also an app class, so the same cast rule applies: the XML tag for gestLayout must be a
   * GestureFrameLayout or a subclass.
   */
  @NonNull
  public final GestureFrameLayout gestLayout;

  @NonNull
  public final ConstraintLayout groupRubber;

  @NonNull
  public final LinearLayout linTab;

  @NonNull
  public final ImageView ok;

  @NonNull
  public final RadioButton radioMax;

  @NonNull
  public final RadioButton radioMid;

  @NonNull
  public final RadioButton radioSm;

  @NonNull
  public final RelativeLayout relBottom;

  @NonNull
  public final TextView relName;

  @NonNull
  public final RelativeLayout relTools;

  @NonNull
  public final RadioGroup rubberGroup;

  @NonNull
  public final LinearLayout tabCrop;

  @NonNull
  public final LinearLayout tabRotate;

  @NonNull
  public final LinearLayout tabRubber;

  @NonNull
  public final LinearLayout tabTv;

  @NonNull
  public final Toolbar toolbar2;

  /**
   * Private, so bind is the only way to get an instance; it receives references that bind has
   * already checked against null and only stores them.
   */
  private ActivityImageeditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull RelativeLayout bottomRel, @NonNull ImageView btnMax, @NonNull ImageView btnReturn,
      @NonNull ImageButton btnRotate, @NonNull ImageView cancel,
      @NonNull CropImageView cropImageView, @NonNull FrameLayout framelayout,
      @NonNull GestureFrameLayout gestLayout, @NonNull ConstraintLayout groupRubber,
      @NonNull LinearLayout linTab, @NonNull ImageView ok, @NonNull RadioButton radioMax,
      @NonNull RadioButton radioMid, @NonNull RadioButton radioSm,
      @NonNull RelativeLayout relBottom, @NonNull TextView relName,
      @NonNull RelativeLayout relTools, @NonNull RadioGroup rubberGroup,
      @NonNull LinearLayout tabCrop, @NonNull LinearLayout tabRotate,
      @NonNull LinearLayout tabRubber, @NonNull LinearLayout tabTv, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.back = back;
    this.bottomRel = bottomRel;
    this.btnMax = btnMax;
    this.btnReturn = btnReturn;
    this.btnRotate = btnRotate;
    this.cancel = cancel;
    this.cropImageView = cropImageView;
    this.framelayout = framelayout;
    this.gestLayout = gestLayout;
    this.groupRubber = groupRubber;
    this.linTab = linTab;
    this.ok = ok;
    this.radioMax = radioMax;
    this.radioMid = radioMid;
    this.radioSm = radioSm;
    this.relBottom = relBottom;
    this.relName = relName;
    this.relTools = relTools;
    this.rubberGroup = rubberGroup;
    this.tabCrop = tabCrop;
    this.tabRotate = tabRotate;
    this.tabRubber = tabRubber;
    this.tabTv = tabTv;
    this.toolbar2 = toolbar2;
  }

  /**
   * Returns the stored root itself, so views added to or removed from it change the live screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout_ attributes
   * against, so those attributes are dropped; use the three-argument form when the container is
   * known.
   */
  @NonNull
  public static ActivityImageeditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageeditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached. Attaching by hand below keeps the returned view as the layout's own root rather
    // than parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_imageedit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown while the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Works on any root view, whether freshly inflated or already on screen. rootView must be a
   * ConstraintLayout and must contain every required ID, or a ClassCastException or
   * NullPointerException results.
   */
  @NonNull
  public static ActivityImageeditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup and breaks out of this labeled block on
    // null. After the block, id therefore names exactly the first view not found, and no later
    // lookup has run.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_rel;
      RelativeLayout bottomRel = rootView.findViewById(id);
      if (bottomRel == null) {
        break missingId;
      }

      // Example: if back and bottom_rel resolve but btn_max does not, the block exits here with id
      // equal to R.id.btn_max, and the remaining 21 lookups are skipped.
      id = R.id.btn_max;
      ImageView btnMax = rootView.findViewById(id);
      if (btnMax == null) {
        break missingId;
      }

      id = R.id.btn_return;
      ImageView btnReturn = rootView.findViewById(id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageButton btnRotate = rootView.findViewById(id);
      if (btnRotate == null) {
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

      id = R.id.gestLayout;
      GestureFrameLayout gestLayout = rootView.findViewById(id);
      if (gestLayout == null) {
        break missingId;
      }

      id = R.id.group_rubber;
      ConstraintLayout groupRubber = rootView.findViewById(id);
      if (groupRubber == null) {
        break missingId;
      }

      id = R.id.lin_tab;
      LinearLayout linTab = rootView.findViewById(id);
      if (linTab == null) {
        break missingId;
      }

      id = R.id.ok;
      ImageView ok = rootView.findViewById(id);
      if (ok == null) {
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

      id = R.id.rel_name;
      TextView relName = rootView.findViewById(id);
      if (relName == null) {
        break missingId;
      }

      id = R.id.rel_tools;
      RelativeLayout relTools = rootView.findViewById(id);
      if (relTools == null) {
        break missingId;
      }

      id = R.id.rubber_group;
      RadioGroup rubberGroup = rootView.findViewById(id);
      if (rubberGroup == null) {
        break missingId;
      }

      id = R.id.tab_crop;
      LinearLayout tabCrop = rootView.findViewById(id);
      if (tabCrop == null) {
        break missingId;
      }

      id = R.id.tab_rotate;
      LinearLayout tabRotate = rootView.findViewById(id);
      if (tabRotate == null) {
        break missingId;
      }

      id = R.id.tab_rubber;
      LinearLayout tabRubber = rootView.findViewById(id);
      if (tabRubber == null) {
        break missingId;
      }

      id = R.id.tab_tv;
      LinearLayout tabTv = rootView.findViewById(id);
      if (tabTv == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast assumes the layout's root tag is a
      // ConstraintLayout.
      return new ActivityImageeditBinding((ConstraintLayout) rootView, back, bottomRel, btnMax,
          btnReturn, btnRotate, cancel, cropImageView, framelayout, gestLayout, groupRubber,
          linTab, ok, radioMax, radioMid, radioSm, relBottom, relName, relTools, rubberGroup,
          tabCrop, tabRotate, tabRubber, tabTv, toolbar2);
    }
    // Turns the numeric ID into its full resource name, for example one ending in id/btn_max, so
    // the message points at the entry in the XML.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException although nothing was dereferenced; it signals that a required
    // view was absent from the tree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
