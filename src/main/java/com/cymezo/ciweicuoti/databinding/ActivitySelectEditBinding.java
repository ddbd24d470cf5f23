/*
 * Binds activity_select_edit to five typed views, among them a RecyclerView and a ViewPager2,
 * under a ConstraintLayout root. inflate creates the tree and passes it to bind, which resolves
 * the ids in order and throws on the first one not found. getRoot hands the tree to whatever hosts
 * it.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.cymezo.ciweicuoti.R;

public final class ActivitySelectEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final AppBarLayout toolbar2;

  @NonNull
  public final RecyclerView topRecycler;

  @NonNull
  public final ViewPager2 viewpager2;

  /**
   * Reached only from bind, after all five lookups have succeeded.
   */
  private ActivitySelectEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton back, @NonNull Button btnNext, @NonNull AppBarLayout toolbar2,
      @NonNull RecyclerView topRecycler, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.back = back;
    this.btnNext = btnNext;
    this.toolbar2 = toolbar2;
    this.topRecycler = topRecycler;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so root stays the inflated view. The check below does
    // the attach and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectEditBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so the error can name the missing one.
    int id;
    // Five lookups in declaration order; when several ids are absent, only the first in this order
    // appears in the exception.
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

      id = R.id.toolbar2;
      AppBarLayout toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.topRecycler;
      RecyclerView topRecycler = rootView.findViewById(id);
      if (topRecycler == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = rootView.findViewById(id);
      if (viewpager2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a ConstraintLayout.
      return new ActivitySelectEditBinding((ConstraintLayout) rootView, back, btnNext, toolbar2,
          topRecycler, viewpager2);
    }
    // The message carries the resource name of the id where the chain broke, for example one
    // ending in id/topRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
