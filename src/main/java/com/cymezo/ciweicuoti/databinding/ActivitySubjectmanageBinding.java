/*
 * Holds references to the seven required views of the activity_subjectmanage layout, including a
 * back button, a save button, two RecyclerViews, a Toolbar and two text views. Callers get a
 * binding from inflate, which inflates the layout and calls bind, or from bind on an existing
 * root. bind checks the IDs one after another and builds the binding only after the last one is
 * found. The first missing ID stops it with an exception.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class ActivitySubjectmanageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RecyclerView recyclerSubject;

  @NonNull
  public final RecyclerView recyclerSubjectNone;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private ActivitySubjectmanageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton back, @NonNull Button btnSave,
      @NonNull RecyclerView recyclerSubject, @NonNull RecyclerView recyclerSubjectNone,
      @NonNull Toolbar toolbar2, @NonNull TextView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.back = back;
    this.btnSave = btnSave;
    this.recyclerSubject = recyclerSubject;
    this.recyclerSubjectNone = recyclerSubjectNone;
    this.toolbar2 = toolbar2;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind; through inflate this is the inflated layout root, not the
    // parent passed in.
    return rootView;
  }

  @NonNull
  public static ActivitySubjectmanageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubjectmanageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the call return the layout root itself, so bind always
    // searches from that root.
    View root = inflater.inflate(R.layout.activity_subjectmanage, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubjectmanageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the message after the block can name the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      // findViewById searches rootView and its descendants; if an ID appears more than once,
      // whichever view the search reaches first is bound.
      id = R.id.recyclerSubject;
      RecyclerView recyclerSubject = rootView.findViewById(id);
      if (recyclerSubject == null) {
        break missingId;
      }

      id = R.id.recyclerSubjectNone;
      RecyclerView recyclerSubjectNone = rootView.findViewById(id);
      if (recyclerSubjectNone == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      // Reached only when all seven views exist; the root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new ActivitySubjectmanageBinding((ConstraintLayout) rootView, back, btnSave,
          recyclerSubject, recyclerSubjectNone, toolbar2, tv1, tv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.cymezo.ciweicuoti:id/tv1".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
