/*
 * Wraps the activity_select layout. inflate builds the tree, and bind resolves eleven views by id.
 * The result exposes those views as final fields, with the ConstraintLayout root returned by
 * getRoot. Lookup stops at the first id that is not found and reports it in a
 * NullPointerException, so an instance exists only when the whole set was present.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.cymezo.ciweicuoti.R;

public final class ActivitySelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnNext;

  /**
   * Typed as SwitchCompat, so the view under btn_remove must be a SwitchCompat or subclass to pass
   * the cast in bind.
   */
  @NonNull
  public final SwitchCompat btnRemove;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * This field uses the GestureFrameLayout from com.alexvasilkov.gestures, not the app's
   * utils.gestures class that the rubber-once binding uses. The two are distinct types for the
   * cast in bind.
   */
  @NonNull
  public final GestureFrameLayout gestLayout;

  @NonNull
  public final LinearLayout linCheckbox;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ImageView mainImg;

  @NonNull
  public final LinearLayout reshot;

  /**
   * Typed as the appcompat Toolbar here, while other bindings put an AppBarLayout under the same
   * toolbar2 id. The field type therefore depends on which binding class is used.
   */
  @NonNull
  public final Toolbar toolbar2;

  private ActivitySelectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull Button btnNext, @NonNull SwitchCompat btnRemove, @NonNull FrameLayout framelayout,
      @NonNull GestureFrameLayout gestLayout, @NonNull LinearLayout linCheckbox,
      @NonNull LinearLayout linearLayout11, @NonNull LinearLayout linearLayout3,
      @NonNull ImageView mainImg, @NonNull LinearLayout reshot, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.back = back;
    this.btnNext = btnNext;
    this.btnRemove = btnRemove;
    this.framelayout = framelayout;
    this.gestLayout = gestLayout;
    this.linCheckbox = linCheckbox;
    this.linearLayout11 = linearLayout11;
    this.linearLayout3 = linearLayout3;
    this.mainImg = mainImg;
    this.reshot = reshot;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent's layout params apply while keeping root as
    // the inflated view that bind expects.
    View root = inflater.inflate(R.layout.activity_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so the error can name the missing one.
    int id;
    // The break leaves id pointing at the first absent view. For example, with only reshot absent,
    // the eleven-step chain stops at step ten and toolbar2 is never searched.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      SwitchCompat btnRemove = rootView.findViewById(id);
      if (btnRemove == null) {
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

      id = R.id.lin_checkbox;
      LinearLayout linCheckbox = rootView.findViewById(id);
      if (linCheckbox == null) {
        break missingId;
      }

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = rootView.findViewById(id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.main_img;
      ImageView mainImg = rootView.findViewById(id);
      if (mainImg == null) {
        break missingId;
      }

      id = R.id.reshot;
      LinearLayout reshot = rootView.findViewById(id);
      if (reshot == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ActivitySelectBinding((ConstraintLayout) rootView, back, btnNext, btnRemove,
          framelayout, gestLayout, linCheckbox, linearLayout11, linearLayout3, mainImg, reshot,
          toolbar2);
    }
    // getResourceName can itself throw Resources.NotFoundException if id is not a valid resource
    // in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
