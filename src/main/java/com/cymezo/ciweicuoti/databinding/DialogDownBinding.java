/*
 * Binds the dialog_down layout, which has five LinearLayout children and one TextView under a
 * ConstraintLayout root. inflate creates the tree and hands the root to bind. bind fetches each
 * child by ID and returns a holder only when all six are present. Otherwise it throws
 * NullPointerException naming the first missing ID.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class DialogDownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linDd;

  @NonNull
  public final LinearLayout linQq;

  @NonNull
  public final LinearLayout linWps;

  @NonNull
  public final LinearLayout linWx;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView textView7;

  private DialogDownBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout linDd,
      @NonNull LinearLayout linQq, @NonNull LinearLayout linWps, @NonNull LinearLayout linWx,
      @NonNull LinearLayout linearLayout7, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.linDd = linDd;
    this.linQq = linQq;
    this.linWps = linWps;
    this.linWx = linWx;
    this.linearLayout7 = linearLayout7;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut with no parent. The root comes back detached, without parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then attached by hand here, so with attachToParent true a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The four lin_ IDs are checked first. If lin_dd and textView7 were both absent, only lin_dd
      // would be reported.
      id = R.id.lin_dd;
      LinearLayout linDd = rootView.findViewById(id);
      if (linDd == null) {
        break missingId;
      }

      id = R.id.lin_qq;
      LinearLayout linQq = rootView.findViewById(id);
      if (linQq == null) {
        break missingId;
      }

      id = R.id.lin_wps;
      LinearLayout linWps = rootView.findViewById(id);
      if (linWps == null) {
        break missingId;
      }

      id = R.id.lin_wx;
      LinearLayout linWx = rootView.findViewById(id);
      if (linWx == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = rootView.findViewById(id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      // Reached only when none of the six lookups returned null. A root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      return new DialogDownBinding((ConstraintLayout) rootView, linDd, linQq, linWps, linWx,
          linearLayout7, textView7);
    }
    // getResourceName gives the full package:type/entry name for id, so the message shows which
    // layout ID was missing rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
