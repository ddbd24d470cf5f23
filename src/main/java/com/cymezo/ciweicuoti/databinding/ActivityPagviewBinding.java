/*
 * Holds the activity_pagview layout's root ConstraintLayout and five child views as non-null final
 * fields, including a ViewPager and a CircleIndicator from the circleindicator library. inflate
 * always inflates detached, adds the root to the given parent when asked, and then passes it to
 * bind. bind resolves the children in declaration order and either returns a populated instance or
 * throws for the first id it cannot find.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cymezo.ciweicuoti.R;

import me.relex.circleindicator.CircleIndicator;

public final class ActivityPagviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final ViewPager vp;

  private ActivityPagviewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnStart,
      @NonNull CircleIndicator indicator, @NonNull LinearLayout linearLayout5,
      @NonNull TextView tvNext, @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.indicator = indicator;
    this.linearLayout5 = linearLayout5;
    this.tvNext = tvNext;
    this.vp = vp;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root, which bind needs; attaching to
    // parent happens on the next lines only when requested.
    View root = inflater.inflate(R.layout.activity_pagview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPagviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The order only affects the error. With btn_start present and indicator absent, id still
      // holds R.id.indicator at the break, and that name goes into the exception.
      id = R.id.btn_start;
      Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = rootView.findViewById(id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // The root cast comes last, so a tree whose top is not a ConstraintLayout fails with
      // ClassCastException even when all five children exist.
      return new ActivityPagviewBinding((ConstraintLayout) rootView, btnStart, indicator,
          linearLayout5, tvNext, vp);
    }
    // Reached only through a break, with id naming the first child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
