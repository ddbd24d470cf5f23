/*
 * Binds the dialog_subject layout: a button, a RecyclerView and a text view under a
 * ConstraintLayout root. Both inflate overloads build the tree and delegate to bind. bind checks
 * btn_ok, recycler_subject and tvGrade in that order, and only then calls the private constructor.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class DialogSubjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RecyclerView recyclerSubject;

  @NonNull
  public final TextView tvGrade;

  private DialogSubjectBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull RecyclerView recyclerSubject, @NonNull TextView tvGrade) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.recyclerSubject = recyclerSubject;
    this.tvGrade = tvGrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout parameters for the root at inflate time,
    // and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubjectBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    // Lookups run in field order, so when several views are missing the exception names only the
    // first one found missing: btn_ok, then recycler_subject, then tvGrade.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.recycler_subject;
      RecyclerView recyclerSubject = rootView.findViewById(id);
      if (recyclerSubject == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      TextView tvGrade = rootView.findViewById(id);
      if (tvGrade == null) {
        break missingId;
      }

      // rootView must itself be the layout's ConstraintLayout root; a root of another type fails
      // this cast with ClassCastException.
      return new DialogSubjectBinding((ConstraintLayout) rootView, btnOk, recyclerSubject, tvGrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
