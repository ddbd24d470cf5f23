/*
 * Binds the dialog_change layout: a button, an image view, three linear layouts, a radio group
 * with three radio buttons, three recycler views and four text views. inflate builds the tree and
 * passes its root to bind. bind resolves sixteen views by ID, in order, and throws with the name
 * of the first missing ID. contentLayout is not looked up, because it is the root view cast to
 * ConstraintLayout. It and getRoot therefore return the same object.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class DialogChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout lin1;

  @NonNull
  public final LinearLayout linSemester;

  @NonNull
  public final LinearLayout linSubject;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioGroup radioGroupDegree;

  @NonNull
  public final RecyclerView recyclerGrade;

  @NonNull
  public final RecyclerView recyclerSubject;

  @NonNull
  public final RecyclerView recyclerTerm;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvSemester;

  /**
   * Takes eighteen views, and the first and fourth are the same root object. A change to the
   * layout's root type has to change both parameter types together.
   */
  private DialogChangeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull ImageView cancel, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout lin1, @NonNull LinearLayout linSemester,
      @NonNull LinearLayout linSubject, @NonNull RadioButton radio1, @NonNull RadioButton radio2,
      @NonNull RadioButton radio3, @NonNull RadioGroup radioGroupDegree,
      @NonNull RecyclerView recyclerGrade, @NonNull RecyclerView recyclerSubject,
      @NonNull RecyclerView recyclerTerm, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tvGrade, @NonNull TextView tvSemester) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cancel = cancel;
    this.contentLayout = contentLayout;
    this.lin1 = lin1;
    this.linSemester = linSemester;
    this.linSubject = linSubject;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radioGroupDegree = radioGroupDegree;
    this.recyclerGrade = recyclerGrade;
    this.recyclerSubject = recyclerSubject;
    this.recyclerTerm = recyclerTerm;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvGrade = tvGrade;
    this.tvSemester = tvSemester;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no layout params are built for the root until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Each lookup searches the whole tree under the root. If an ID appears more than once in
      // dialog_change, findViewById returns the first match in its traversal.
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

      // There is no ID check here, because the root itself serves as contentLayout. The cast runs
      // after the btn_ok and cancel lookups. So a root of the wrong type with both views present
      // throws ClassCastException, while a missing btn_ok is reported first.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.lin_1;
      LinearLayout lin1 = rootView.findViewById(id);
      if (lin1 == null) {
        break missingId;
      }

      id = R.id.lin_semester;
      LinearLayout linSemester = rootView.findViewById(id);
      if (linSemester == null) {
        break missingId;
      }

      id = R.id.lin_subject;
      LinearLayout linSubject = rootView.findViewById(id);
      if (linSubject == null) {
        break missingId;
      }

      id = R.id.radio1;
      RadioButton radio1 = rootView.findViewById(id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio2;
      RadioButton radio2 = rootView.findViewById(id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio3;
      RadioButton radio3 = rootView.findViewById(id);
      if (radio3 == null) {
        break missingId;
      }

      // The group is looked up after its three buttons, so a missing group is reported only if all
      // three buttons were found.
      id = R.id.radioGroupDegree;
      RadioGroup radioGroupDegree = rootView.findViewById(id);
      if (radioGroupDegree == null) {
        break missingId;
      }

      id = R.id.recycler_grade;
      RecyclerView recyclerGrade = rootView.findViewById(id);
      if (recyclerGrade == null) {
        break missingId;
      }

      id = R.id.recycler_subject;
      RecyclerView recyclerSubject = rootView.findViewById(id);
      if (recyclerSubject == null) {
        break missingId;
      }

      id = R.id.recycler_term;
      RecyclerView recyclerTerm = rootView.findViewById(id);
      if (recyclerTerm == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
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

      // This casts rootView a second time. Both casts give the same reference, which is stored in
      // both rootView and contentLayout.
      return new DialogChangeBinding((ConstraintLayout) rootView, btnOk, cancel, contentLayout,
          lin1, linSemester, linSubject, radio1, radio2, radio3, radioGroupDegree, recyclerGrade,
          recyclerSubject, recyclerTerm, tv2, tv3, tvGrade, tvSemester);
    }
    // id holds the first ID whose lookup returned null. The contentLayout step never changes it,
    // because that step sets no ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
