/*
 * Binds the activity_choose layout to eight typed view fields. inflate creates the view tree and
 * calls bind on its root. bind resolves each id in a fixed order and builds an instance only when
 * all of them are found. Otherwise it throws a NullPointerException naming the first id that could
 * not be resolved. The root must be a ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class ActivityChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout linSemester;

  @NonNull
  public final RecyclerView recyclerGrade;

  @NonNull
  public final RecyclerView recyclerTerm;

  /**
   * Looked up under the id textView, which is written in camel case unlike the other ids, so the
   * field name matches the id exactly.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvSemester;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all its null checks have passed.
   */
  private ActivityChooseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull LinearLayout linSemester, @NonNull RecyclerView recyclerGrade,
      @NonNull RecyclerView recyclerTerm, @NonNull TextView textView, @NonNull TextView tvGrade,
      @NonNull TextView tvSemester, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.linSemester = linSemester;
    this.recyclerGrade = recyclerGrade;
    this.recyclerTerm = recyclerTerm;
    this.textView = textView;
    this.tvGrade = tvGrade;
    this.tvSemester = tvSemester;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes layout params, and addView below attaches
    // when asked, throwing if parent is null.
    View root = inflater.inflate(R.layout.activity_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out of this block leaves id at the lookup that failed and skips the constructor. If
    // btn_ok and lin_semester resolve but recycler_grade does not, the exception names
    // recycler_grade and the remaining five ids are never looked up.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.lin_semester;
      LinearLayout linSemester = rootView.findViewById(R.id.lin_semester);
      if (linSemester == null) {
        break missingId;
      }

      id = R.id.recycler_grade;
      RecyclerView recyclerGrade = rootView.findViewById(R.id.recycler_grade);
      if (recyclerGrade == null) {
        break missingId;
      }

      id = R.id.recycler_term;
      RecyclerView recyclerTerm = rootView.findViewById(R.id.recycler_term);
      if (recyclerTerm == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = rootView.findViewById(R.id.tv_grade);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_semester;
      TextView tvSemester = rootView.findViewById(R.id.tv_semester);
      if (tvSemester == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups pass; a different root type throws
      // ClassCastException here.
      return new ActivityChooseBinding((ConstraintLayout) rootView, btnOk, linSemester,
          recyclerGrade, recyclerTerm, textView, tvGrade, tvSemester, tvTitle);
    }
    // The numeric id is turned into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
