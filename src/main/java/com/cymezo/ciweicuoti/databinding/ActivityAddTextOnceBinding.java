/*
 * Gives typed access to the eight views of the activity_add_text_once layout. inflate builds the
 * tree and hands its root to bind, which checks each id in turn and builds an instance only when
 * all of them resolve. A null lookup ends in a NullPointerException naming the first absent id,
 * and the root itself must be a ConstraintLayout.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.cymezo.ciweicuoti.utils.gestures.GestureFrameLayout;

public final class ActivityAddTextOnceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddText;

  @NonNull
  public final ImageView btnSubmit;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * The field type comes from this app's utils.gestures package, so the view under gest_layout
   * must be of that class for the typed lookup in bind to work.
   */
  @NonNull
  public final GestureFrameLayout gestLayout;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final RelativeLayout relBottom;

  @NonNull
  public final ImageView relCancel;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ActivityAddTextOnceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddText, @NonNull ImageView btnSubmit, @NonNull ImageView cancel,
      @NonNull FrameLayout framelayout, @NonNull GestureFrameLayout gestLayout,
      @NonNull ImageView imgMain, @NonNull RelativeLayout relBottom, @NonNull ImageView relCancel) {
    this.rootView = rootView;
    this.btnAddText = btnAddText;
    this.btnSubmit = btnSubmit;
    this.cancel = cancel;
    this.framelayout = framelayout;
    this.gestLayout = gestLayout;
    this.imgMain = imgMain;
    this.relBottom = relBottom;
    this.relCancel = relCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddTextOnceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTextOnceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent, when given, only provides layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_add_text_once, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddTextOnceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each break jumps past the constructor to the throw, with id left at the view that failed. If
    // btn_add_text resolves but btn_submit does not, the exception names btn_submit and none of
    // the later ids are checked.
    missingId: {
      id = R.id.btn_add_text;
      TextView btnAddText = rootView.findViewById(R.id.btn_add_text);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      ImageView btnSubmit = rootView.findViewById(R.id.btn_submit);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = rootView.findViewById(R.id.framelayout);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.gest_layout;
      GestureFrameLayout gestLayout = rootView.findViewById(R.id.gest_layout);
      if (gestLayout == null) {
        break missingId;
      }

      id = R.id.img_main;
      ImageView imgMain = rootView.findViewById(R.id.img_main);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.rel_bottom;
      RelativeLayout relBottom = rootView.findViewById(R.id.rel_bottom);
      if (relBottom == null) {
        break missingId;
      }

      id = R.id.rel_cancel;
      ImageView relCancel = rootView.findViewById(R.id.rel_cancel);
      if (relCancel == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all eight lookups pass; any other root
      // type throws ClassCastException.
      return new ActivityAddTextOnceBinding((ConstraintLayout) rootView, btnAddText, btnSubmit,
          cancel, framelayout, gestLayout, imgMain, relBottom, relCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
