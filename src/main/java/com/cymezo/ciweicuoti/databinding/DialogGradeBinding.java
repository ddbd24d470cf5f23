/*
 * Exposes the dialog_grade layout as typed fields: a ConstraintLayout root holding a Button
 * (btnOk), an ImageView (cancel), a LinearLayout (linSemester), two RecyclerViews (recyclerGrade,
 * recyclerTerm) and two TextViews (tvGrade, tvSemester). inflate turns the layout into a view tree
 * and passes its top view to bind, which checks all seven children before building the holder.
 * This class sets no adapter or layout manager on the RecyclerViews.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class DialogGradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final LinearLayout linSemester;

  @NonNull
  public final RecyclerView recyclerGrade;

  @NonNull
  public final RecyclerView recyclerTerm;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvSemester;

  private DialogGradeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull ImageView cancel, @NonNull LinearLayout linSemester,
      @NonNull RecyclerView recyclerGrade, @NonNull RecyclerView recyclerTerm,
      @NonNull TextView tvGrade, @NonNull TextView tvSemester) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cancel = cancel;
    this.linSemester = linSemester;
    this.recyclerGrade = recyclerGrade;
    this.recyclerTerm = recyclerTerm;
    this.tvGrade = tvGrade;
    this.tvSemester = tvSemester;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own top view, which bind needs.
    // Attaching then goes through addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGradeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in declaration order, from btn_ok through tv_semester, and stop at the first
    // null. For example, if recycler_term is absent, id still holds R.id.recycler_term when the
    // block is left. The message then ends in id/recycler_term, since getResourceName gives the
    // package:type/entry form, and tv_grade and tv_semester are never searched.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.lin_semester;
      LinearLayout linSemester = rootView.findViewById(id);
      if (linSemester == null) {
        break missingId;
      }

      id = R.id.recycler_grade;
      RecyclerView recyclerGrade = rootView.findViewById(id);
      if (recyclerGrade == null) {
        break missingId;
      }

      id = R.id.recycler_term;
      RecyclerView recyclerTerm = rootView.findViewById(id);
      if (recyclerTerm == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = rootView.findViewById(id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_semester;
      TextView tvSemester = rootView.findViewById(id);
      if (tvSemester == null) {
        break missingId;
      }

      // All seven views are non-null here; the root cast throws ClassCastException if the layout's
      // top view is not a ConstraintLayout.
      return new DialogGradeBinding((ConstraintLayout) rootView, btnOk, cancel, linSemester,
          recyclerGrade, recyclerTerm, tvGrade, tvSemester);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
