/*
 * Wraps the dialog_feedback layout, whose ConstraintLayout root holds three TextViews named call,
 * cancel and wxnum. inflate builds the tree and passes its top view to bind. bind resolves each
 * child by ID and either returns a holder with all of them or throws a NullPointerException naming
 * the first one it could not find.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class DialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView call;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView wxnum;

  private DialogFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView call,
      @NonNull TextView cancel, @NonNull TextView wxnum) {
    this.rootView = rootView;
    this.call = call;
    this.cancel = cancel;
    this.wxnum = wxnum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root, not parent; a
    // true attachToParent therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // IDs are tried in the order call, cancel, wxnum, and id keeps the one being tried. If both
    // cancel and wxnum are absent, the message names only cancel.
    missingId: {
      id = R.id.call;
      TextView call = rootView.findViewById(id);
      if (call == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.wxnum;
      TextView wxnum = rootView.findViewById(id);
      if (wxnum == null) {
        break missingId;
      }

      return new DialogFeedbackBinding((ConstraintLayout) rootView, call, cancel, wxnum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
