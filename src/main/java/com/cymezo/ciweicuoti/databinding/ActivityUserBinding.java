/*
 * Binds the ten required views of the activity_user layout, including a rounded image view, an
 * AppBarLayout, several linear layouts, a log-out button and two text views. inflate creates the
 * layout, optionally adds it to a parent, and passes the root to bind. bind finds each view by ID
 * in a fixed order, then passes them all to the private constructor. If any view is absent, no
 * binding is built, and the exception names the first missing ID.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cymezo.ciweicuoti.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final LinearLayout btnZx;

  @NonNull
  public final LinearLayout build;

  @NonNull
  public final LinearLayout imgLin;

  @NonNull
  public final Button logOut;

  @NonNull
  public final LinearLayout num;

  @NonNull
  public final RoundedImageView roundImg;

  @NonNull
  public final AppBarLayout toolbar2;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  private ActivityUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull LinearLayout btnZx, @NonNull LinearLayout build, @NonNull LinearLayout imgLin,
      @NonNull Button logOut, @NonNull LinearLayout num,
      @NonNull RoundedImageView roundImg, @NonNull AppBarLayout toolbar2,
      @NonNull TextView tvName, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.back = back;
    this.btnZx = btnZx;
    this.build = build;
    this.imgLin = imgLin;
    this.logOut = logOut;
    this.num = num;
    this.roundImg = roundImg;
    this.toolbar2 = toolbar2;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because a true value would make the call return the parent, and
    // bind would then search from it instead of the layout root.
    View root = inflater.inflate(R.layout.activity_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it identifies the view that was
    // missing.
    int id;
    // Any null lookup jumps past the return to the exception below; for example, if the first
    // three views are found but img_lin is not, id equals R.id.img_lin on exit.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_zx;
      LinearLayout btnZx = rootView.findViewById(id);
      if (btnZx == null) {
        break missingId;
      }

      id = R.id.build;
      LinearLayout build = rootView.findViewById(id);
      if (build == null) {
        break missingId;
      }

      id = R.id.img_lin;
      LinearLayout imgLin = rootView.findViewById(id);
      if (imgLin == null) {
        break missingId;
      }

      id = R.id.logOut;
      Button logOut = rootView.findViewById(id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.num;
      LinearLayout num = rootView.findViewById(id);
      if (num == null) {
        break missingId;
      }

      id = R.id.roundImg;
      RoundedImageView roundImg = rootView.findViewById(id);
      if (roundImg == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      // The view with ID toolbar2 must be an AppBarLayout here; a different class fails with
      // ClassCastException at this assignment.
      AppBarLayout toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ActivityUserBinding((ConstraintLayout) rootView, back, btnZx, build, imgLin,
          logOut, num, roundImg, toolbar2, tvName, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, for example
    // "com.cymezo.ciweicuoti:id/tv_phone".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
