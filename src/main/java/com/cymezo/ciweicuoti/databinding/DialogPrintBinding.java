/*
 * Holds the views of the dialog_print layout: a NestedScrollView root holding a CheckBox
 * (answerCheck), an EditText (edFrom), a TextView (textView2) and a Button stored as tvOk. inflate
 * builds the tree and passes its top view to bind. bind resolves the four children in that order
 * and throws a NullPointerException naming the first absent ID.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class DialogPrintBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CheckBox answerCheck;

  @NonNull
  public final EditText edFrom;

  @NonNull
  public final TextView textView2;

  /**
   * Typed as a Button; bind casts the view with ID tv_ok to Button, so a plain TextView there
   * fails with ClassCastException.
   */
  @NonNull
  public final Button tvOk;

  private DialogPrintBinding(@NonNull NestedScrollView rootView, @NonNull CheckBox answerCheck,
      @NonNull EditText edFrom, @NonNull TextView textView2, @NonNull Button tvOk) {
    this.rootView = rootView;
    this.answerCheck = answerCheck;
    this.edFrom = edFrom;
    this.textView2 = textView2;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout's root rather than parent;
    // addView below then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.answer_check;
      CheckBox answerCheck = rootView.findViewById(id);
      if (answerCheck == null) {
        break missingId;
      }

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

      id = R.id.tv_ok;
      Button tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      // All four lookups succeeded; a top view other than a NestedScrollView throws
      // ClassCastException on this cast.
      return new DialogPrintBinding((NestedScrollView) rootView, answerCheck, edFrom, textView2,
          tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
