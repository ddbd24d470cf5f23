/*
 * Holds the views of the dialog_fromset layout: a NestedScrollView root with a Button (button), an
 * EditText (edFrom) and a TextView (textView2). inflate produces the tree and passes its top view
 * to bind. bind looks up the three children in that order and returns a holder whose final fields
 * callers use directly.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class DialogFromsetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText edFrom;

  @NonNull
  public final TextView textView2;

  private DialogFromsetBinding(@NonNull NestedScrollView rootView, @NonNull Button button,
      @NonNull EditText edFrom, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.button = button;
    this.edFrom = edFrom;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFromsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFromsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root rather than parent; any
    // attaching happens afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fromset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFromsetBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // If the view with ID ed_from is some type other than EditText, the assignment throws
      // ClassCastException instead of reaching the missing-view report.
      id = R.id.ed_from;
      EditText edFrom = rootView.findViewById(id);
      if (edFrom == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a NestedScrollView throws
      // ClassCastException here.
      return new DialogFromsetBinding((NestedScrollView) rootView, button, edFrom, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
