/*
 * Holds the views of the dialog_send_print layout: a ConstraintLayout root holding three
 * LinearLayouts (linMail, linPrint, linearLayout7) and a TextView (textView7). inflate builds the
 * view tree and hands its top view to bind, which resolves the four children by ID and returns
 * them as final fields. Nothing here attaches click handling to them.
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

public final class DialogSendPrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linMail;

  @NonNull
  public final LinearLayout linPrint;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView textView7;

  private DialogSendPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linMail, @NonNull LinearLayout linPrint,
      @NonNull LinearLayout linearLayout7, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.linMail = linMail;
    this.linPrint = linPrint;
    this.linearLayout7 = linearLayout7;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, not parent; when
    // attachToParent is true, addView attaches it and parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_send_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendPrintBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in the order lin_mail, lin_print, linearLayout7, textView7, and id is reassigned
    // before each search, so on exit it holds the failing ID. For example, a layout lacking only
    // textView7 passes three lookups and reports a name ending in id/textView7.
    missingId: {
      id = R.id.lin_mail;
      LinearLayout linMail = rootView.findViewById(id);
      if (linMail == null) {
        break missingId;
      }

      id = R.id.lin_print;
      LinearLayout linPrint = rootView.findViewById(id);
      if (linPrint == null) {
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

      // All four views were found; a root that is not a ConstraintLayout throws ClassCastException
      // on this cast.
      return new DialogSendPrintBinding((ConstraintLayout) rootView, linMail, linPrint, linearLayout7,
          textView7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
