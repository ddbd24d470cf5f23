/*
 * Gives typed access to the views of the activity_about layout. inflate builds the view tree and
 * passes its root to bind, which looks up nine views by id and keeps them, with the root, in a new
 * instance whose fields never change. bind needs every one of those views to exist and the root to
 * be a ConstraintLayout. The first lookup that returns null stops construction and throws a
 * NullPointerException naming that id.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cymezo.ciweicuoti.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is non-null, because bind throws before the constructor runs if any
   * lookup fails.
   */
  @NonNull
  public final ImageButton back;

  @NonNull
  public final LinearLayout build;

  @NonNull
  public final TextView buildTv;

  @NonNull
  public final LinearLayout childYs;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final AppBarLayout toolbar2;

  @NonNull
  public final LinearLayout xy;

  @NonNull
  public final LinearLayout ys;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull LinearLayout build, @NonNull TextView buildTv, @NonNull LinearLayout childYs,
      @NonNull ImageView image, @NonNull TextView text, @NonNull AppBarLayout toolbar2,
      @NonNull LinearLayout xy, @NonNull LinearLayout ys) {
    this.rootView = rootView;
    this.back = back;
    this.build = build;
    this.buildTv = buildTv;
    this.childYs = childYs;
    this.image = image;
    this.text = text;
    this.toolbar2 = toolbar2;
    this.xy = xy;
    this.ys = ys;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // attaching happens separately just below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // If attachToParent is true but parent is null, this throws a NullPointerException before
      // bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break leaves this labeled block with id still holding the failed lookup's id and skips the
    // return, so control falls to the throw. The first absent view in this order is the one
    // reported: if back is found but build is not, id equals R.id.build.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.build;
      LinearLayout build = rootView.findViewById(R.id.build);
      if (build == null) {
        break missingId;
      }

      id = R.id.build_tv;
      TextView buildTv = rootView.findViewById(R.id.build_tv);
      if (buildTv == null) {
        break missingId;
      }

      id = R.id.child_ys;
      LinearLayout childYs = rootView.findViewById(R.id.child_ys);
      if (childYs == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      AppBarLayout toolbar2 = rootView.findViewById(R.id.toolbar2);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.xy;
      LinearLayout xy = rootView.findViewById(R.id.xy);
      if (xy == null) {
        break missingId;
      }

      id = R.id.ys;
      LinearLayout ys = rootView.findViewById(R.id.ys);
      if (ys == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here instead.
      return new ActivityAboutBinding((ConstraintLayout) rootView, back, build, buildTv, childYs,
          image, text, toolbar2, xy, ys);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
