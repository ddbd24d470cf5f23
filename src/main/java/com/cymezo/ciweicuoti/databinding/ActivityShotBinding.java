/*
 * Gives typed access to the fourteen views of activity_shot, including a cameraview CameraView, a
 * LottieAnimationView and the app's TabSelectView. inflate produces the tree and passes it to
 * bind, which looks up each id in turn. bind throws a NullPointerException naming the first absent
 * view. Otherwise it returns an instance holding final references to all fourteen views and the
 * ConstraintLayout root.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cymezo.ciweicuoti.R;
import com.cymezo.ciweicuoti.utils.TabSelectView;
import com.otaliastudios.cameraview.CameraView;

public final class ActivityShotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  /**
   * btnAlbum and btnFlash are bound as ImageView, not Button, so the layout must declare them as
   * ImageView or a subclass to pass the cast in bind.
   */
  @NonNull
  public final ImageView btnAlbum;

  @NonNull
  public final ImageView btnFlash;

  @NonNull
  public final Button btnShot;

  /**
   * Only the reference is held here; this class does not configure the camera view.
   */
  @NonNull
  public final CameraView camera;

  @NonNull
  public final LinearLayout linBtm;

  @NonNull
  public final LottieAnimationView lottieShot;

  @NonNull
  public final ImageView shotBox;

  @NonNull
  public final ImageView smpImg;

  /**
   * The view with id tabselect must be the app's TabSelectView or a subclass.
   */
  @NonNull
  public final TabSelectView tabselect;

  @NonNull
  public final ImageView test;

  @NonNull
  public final TextView tips;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView tvUse;

  /**
   * Parameter order matches the field order and the lookup order in bind. Several parameters are
   * ImageViews, so swapping two in the call below still compiles but crosses the fields.
   */
  private ActivityShotBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull ImageView btnAlbum, @NonNull ImageView btnFlash, @NonNull Button btnShot,
      @NonNull CameraView camera, @NonNull LinearLayout linBtm,
      @NonNull LottieAnimationView lottieShot, @NonNull ImageView shotBox,
      @NonNull ImageView smpImg, @NonNull TabSelectView tabselect, @NonNull ImageView test,
      @NonNull TextView tips, @NonNull Toolbar toolbar2, @NonNull TextView tvUse) {
    this.rootView = rootView;
    this.back = back;
    this.btnAlbum = btnAlbum;
    this.btnFlash = btnFlash;
    this.btnShot = btnShot;
    this.camera = camera;
    this.linBtm = linBtm;
    this.lottieShot = lottieShot;
    this.shotBox = shotBox;
    this.smpImg = smpImg;
    this.tabselect = tabselect;
    this.test = test;
    this.tips = tips;
    this.toolbar2 = toolbar2;
    this.tvUse = tvUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach is left to addView so the returned root is the inflated ConstraintLayout, not the
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_shot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShotBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so the error can name the missing one.
    int id;
    // Fourteen checks in fixed order. The first null exits the block, so later views are not
    // searched and the message names only that one.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnAlbum;
      ImageView btnAlbum = rootView.findViewById(id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btnFlash;
      ImageView btnFlash = rootView.findViewById(id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btnShot;
      Button btnShot = rootView.findViewById(id);
      if (btnShot == null) {
        break missingId;
      }

      id = R.id.camera;
      // findViewById checks rootView and then its descendants depth-first in child order, so if
      // camera appears twice the earlier one is bound.
      CameraView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.lin_btm;
      LinearLayout linBtm = rootView.findViewById(id);
      if (linBtm == null) {
        break missingId;
      }

      id = R.id.lottie_shot;
      LottieAnimationView lottieShot = rootView.findViewById(id);
      if (lottieShot == null) {
        break missingId;
      }

      id = R.id.shotBox;
      ImageView shotBox = rootView.findViewById(id);
      if (shotBox == null) {
        break missingId;
      }

      id = R.id.smpImg;
      ImageView smpImg = rootView.findViewById(id);
      if (smpImg == null) {
        break missingId;
      }

      id = R.id.tabselect;
      TabSelectView tabselect = rootView.findViewById(id);
      if (tabselect == null) {
        break missingId;
      }

      id = R.id.test;
      ImageView test = rootView.findViewById(id);
      if (test == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tvUse;
      TextView tvUse = rootView.findViewById(id);
      if (tvUse == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivityShotBinding((ConstraintLayout) rootView, back, btnAlbum, btnFlash,
          btnShot, camera, linBtm, lottieShot, shotBox, smpImg, tabselect, test, tips, toolbar2,
          tvUse);
    }
    // Runs only after a break; id names the failed lookup and becomes its resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
