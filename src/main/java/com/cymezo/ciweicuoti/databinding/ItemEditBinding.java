/*
 * Binds the item_edit layout, giving typed access to fourteen child views under a ConstraintLayout
 * root: four linear layouts, a button, an edit text, three radio buttons with a radio group, and
 * four recycler views. inflate builds the tree and passes it to bind. bind resolves each of the
 * fourteen IDs in turn and calls the private constructor only after every one is found. Any
 * missing view stops binding and raises a NullPointerException naming it, so code holding an
 * instance can use every field without null checks.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class ItemEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so the view with this ID in the layout must be a LinearLayout or a
   * subclass; the same holds for btnStemAdd.
   */
  @NonNull
  public final LinearLayout btnAnswerAdd;

  @NonNull
  public final Button btnInNext;

  @NonNull
  public final LinearLayout btnStemAdd;

  @NonNull
  public final EditText edText;

  @NonNull
  public final LinearLayout linFrom;

  @NonNull
  public final LinearLayout linSubject;

  /**
   * radio1 to radio3 are bound as separate fields next to radioGroupDegree. bind does not check
   * that they sit inside that group.
   */
  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioGroup radioGroupDegree;

  @NonNull
  public final RecyclerView recyclerAnswer;

  @NonNull
  public final RecyclerView recyclerFrom;

  @NonNull
  public final RecyclerView recyclerStem;

  @NonNull
  public final RecyclerView recyclerSubject;

  /**
   * Parameters arrive in the same order bind finds the views. Adding a view to the layout means
   * extending the fields, this parameter list, the assignments and bind together.
   */
  private ItemEditBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnAnswerAdd,
      @NonNull Button btnInNext, @NonNull LinearLayout btnStemAdd, @NonNull EditText edText,
      @NonNull LinearLayout linFrom, @NonNull LinearLayout linSubject, @NonNull RadioButton radio1,
      @NonNull RadioButton radio2, @NonNull RadioButton radio3,
      @NonNull RadioGroup radioGroupDegree, @NonNull RecyclerView recyclerAnswer,
      @NonNull RecyclerView recyclerFrom, @NonNull RecyclerView recyclerStem,
      @NonNull RecyclerView recyclerSubject) {
    this.rootView = rootView;
    this.btnAnswerAdd = btnAnswerAdd;
    this.btnInNext = btnInNext;
    this.btnStemAdd = btnStemAdd;
    this.edText = edText;
    this.linFrom = linFrom;
    this.linSubject = linSubject;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radioGroupDegree = radioGroupDegree;
    this.recyclerAnswer = recyclerAnswer;
    this.recyclerFrom = recyclerFrom;
    this.recyclerStem = recyclerStem;
    this.recyclerSubject = recyclerSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attachment, if requested,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.item_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_answer_add;
      LinearLayout btnAnswerAdd = rootView.findViewById(id);
      if (btnAnswerAdd == null) {
        break missingId;
      }

      id = R.id.btn_in_next;
      Button btnInNext = rootView.findViewById(id);
      if (btnInNext == null) {
        break missingId;
      }

      id = R.id.btn_stem_add;
      LinearLayout btnStemAdd = rootView.findViewById(id);
      if (btnStemAdd == null) {
        break missingId;
      }

      id = R.id.ed_text;
      EditText edText = rootView.findViewById(id);
      if (edText == null) {
        break missingId;
      }

      id = R.id.lin_from;
      LinearLayout linFrom = rootView.findViewById(id);
      if (linFrom == null) {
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

      id = R.id.radioGroup_degree;
      RadioGroup radioGroupDegree = rootView.findViewById(id);
      if (radioGroupDegree == null) {
        break missingId;
      }

      id = R.id.recycler_answer;
      RecyclerView recyclerAnswer = rootView.findViewById(id);
      if (recyclerAnswer == null) {
        break missingId;
      }

      id = R.id.recycler_from;
      RecyclerView recyclerFrom = rootView.findViewById(id);
      if (recyclerFrom == null) {
        break missingId;
      }

      id = R.id.recycler_stem;
      RecyclerView recyclerStem = rootView.findViewById(id);
      if (recyclerStem == null) {
        break missingId;
      }

      // recycler_subject is also bound by DialogSubjectBinding. This lookup searches only this
      // root's subtree, so it finds only the view from this layout.
      id = R.id.recycler_subject;
      RecyclerView recyclerSubject = rootView.findViewById(id);
      if (recyclerSubject == null) {
        break missingId;
      }

      return new ItemEditBinding((ConstraintLayout) rootView, btnAnswerAdd, btnInNext, btnStemAdd,
          edText, linFrom, linSubject, radio1, radio2, radio3, radioGroupDegree, recyclerAnswer,
          recyclerFrom, recyclerStem, recyclerSubject);
    }
    // For example, if radio2 is absent, the seven lookups before it succeed, id holds R.id.radio2,
    // and the six lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
