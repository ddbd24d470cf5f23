/*
 * Binds the activity_frommanage layout to six typed fields, among them a RecyclerView and a
 * NestedScrollView. inflate builds the views and hands the root to bind, which finds each required
 * view by id and throws at the first one not present. Otherwise bind casts the root to
 * ConstraintLayout and constructs the binding with all six fields non-null.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

/**
 * Only bind can create an instance, since the constructor is private.
 */
public final class ActivityFrommanageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addFrom;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RecyclerView recyclerFrom;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar2;

  private ActivityFrommanageBinding(@NonNull ConstraintLayout rootView, @NonNull Button addFrom,
      @NonNull ImageButton back, @NonNull Button btnSave, @NonNull RecyclerView recyclerFrom,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.addFrom = addFrom;
    this.back = back;
    this.btnSave = btnSave;
    this.recyclerFrom = recyclerFrom;
    this.scrollView = scrollView;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFrommanageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrommanageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns this layout's root instead of parent. When a parent is
    // given, it serves only for layout params until addView below.
    View root = inflater.inflate(R.layout.activity_frommanage, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrommanageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Storing the id before each lookup lets the error path know which view was missing.
      id = R.id.add_from;
      Button addFrom = rootView.findViewById(id);
      if (addFrom == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.recycler_from;
      RecyclerView recyclerFrom = rootView.findViewById(id);
      if (recyclerFrom == null) {
        break missingId;
      }

      // Example: if the layout has no scrollView, the checks for add_from, back, btn_save and
      // recycler_from pass, id is R.id.scrollView at the break, and toolbar2 is not looked up.
      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is unchecked and throws ClassCastException for any other root
      // type.
      return new ActivityFrommanageBinding((ConstraintLayout) rootView, addFrom, back, btnSave,
          recyclerFrom, scrollView, toolbar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
