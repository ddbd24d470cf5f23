/*
 * Binds the eight required views of the activity_shotedit layout, among them an image view, three
 * image buttons and an androidx Toolbar, into one object with final public fields. Both inflate
 * overloads end in bind, which checks each ID in turn and calls the private constructor only when
 * all eight views exist. If a view is absent, bind throws instead of returning a partly filled
 * binding.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class ActivityShoteditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnOk;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final RelativeLayout linearLayout3;

  @NonNull
  public final ImageView mainImg;

  @NonNull
  public final TextView reshot;

  @NonNull
  public final Toolbar toolbar2;

  private ActivityShoteditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCancel, @NonNull ImageButton btnDelete, @NonNull ImageButton btnOk,
      @NonNull FrameLayout framelayout, @NonNull RelativeLayout linearLayout3,
      @NonNull ImageView mainImg, @NonNull TextView reshot, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnOk = btnOk;
    this.framelayout = framelayout;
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
  public static ActivityShoteditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no parent layout parameters for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoteditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root itself, which is
    // what bind needs to search from.
    View root = inflater.inflate(R.layout.activity_shotedit, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoteditBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it still holds the ID of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnOk;
      ImageButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = rootView.findViewById(id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      RelativeLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // If the layout has no main_img view, the block is left here with id set to R.id.main_img,
      // and the message names main_img rather than one of the five views found before it.
      id = R.id.main_img;
      ImageView mainImg = rootView.findViewById(id);
      if (mainImg == null) {
        break missingId;
      }

      id = R.id.reshot;
      TextView reshot = rootView.findViewById(id);
      if (reshot == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      // The view under this ID must be an androidx.appcompat Toolbar; another class there fails
      // with ClassCastException at this assignment rather than a null result.
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new ActivityShoteditBinding((ConstraintLayout) rootView, btnCancel, btnDelete, btnOk,
          framelayout, linearLayout3, mainImg, reshot, toolbar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
