/*
 * Gives typed access to the views of the activity_record layout. Either inflate variant creates
 * the view tree and hands it to bind, which looks up eleven child views by id and throws an
 * exception naming the first one it cannot find. On success the instance holds final references to
 * all eleven plus the ConstraintLayout root, which getRoot returns. Nothing is looked up again
 * after construction, so views added or replaced later are not reflected in the fields.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cymezo.ciweicuoti.R;

public final class ActivityRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final CheckBox checkAll;

  @NonNull
  public final Button delete;

  @NonNull
  public final LinearLayout empLayout;

  @NonNull
  public final ImageView img;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final TextView select;

  @NonNull
  public final AppBarLayout toolbar2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, and bind calls this only after every lookup has
   * returned non-null.
   */
  private ActivityRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull Button btnBack, @NonNull CheckBox checkAll, @NonNull Button delete,
      @NonNull LinearLayout empLayout, @NonNull ImageView img,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout3,
      @NonNull TextView select, @NonNull AppBarLayout toolbar2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.btnBack = btnBack;
    this.checkAll = checkAll;
    this.delete = delete;
    this.empLayout = empLayout;
    this.img = img;
    this.recyclerView = recyclerView;
    this.relativeLayout3 = relativeLayout3;
    this.select = select;
    this.toolbar2 = toolbar2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no layout params to give the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, and addView below attaches by hand. That keeps root as
    // the inflated view rather than the parent, which bind needs. A non-null parent here only
    // supplies layout params. When attachToParent is true the parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so the error can name the missing one.
    int id;
    // Lookups run in field order inside a labeled block, and the first null breaks out to the
    // throw below. For example, with both back and delete absent, the message names back and the
    // later lookups never run.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.checkAll;
      CheckBox checkAll = rootView.findViewById(id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.empLayout;
      LinearLayout empLayout = rootView.findViewById(id);
      if (empLayout == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = rootView.findViewById(id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      AppBarLayout toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated root itself is a ConstraintLayout. Any other root type
      // throws ClassCastException here, even though all the lookups succeeded.
      return new ActivityRecordBinding((ConstraintLayout) rootView, back, btnBack, checkAll,
          delete, empLayout, img, recyclerView, relativeLayout3, select, toolbar2, tvTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/btn_back
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
