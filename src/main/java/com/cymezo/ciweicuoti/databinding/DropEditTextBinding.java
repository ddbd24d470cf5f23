/*
 * Binds the drop_edit_text layout, giving access to two image views and an edit text under a
 * ConstraintLayout root. inflate creates the views and delegates to bind, which verifies close,
 * drap and ed_text in that order before constructing the binding.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

/**
 * Every field is final and set once by the private constructor, so a binding keeps pointing at the
 * same views for its whole life.
 */
public final class DropEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView drap;

  @NonNull
  public final EditText edText;

  private DropEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView drap, @NonNull EditText edText) {
    this.rootView = rootView;
    this.close = close;
    this.drap = drap;
    this.edText = edText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because the root is added to it
    // directly after inflation.
    View root = inflater.inflate(R.layout.drop_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropEditTextBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.drap;
      ImageView drap = rootView.findViewById(id);
      if (drap == null) {
        break missingId;
      }

      // ItemEditBinding also looks up ed_text. The search covers only this root's subtree, so each
      // binding gets the edit text from its own inflated layout.
      id = R.id.ed_text;
      EditText edText = rootView.findViewById(id);
      if (edText == null) {
        break missingId;
      }

      return new DropEditTextBinding((ConstraintLayout) rootView, close, drap, edText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
