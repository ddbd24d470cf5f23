/*
 * Binds the dialog_pay layout: a ConstraintLayout root with two CheckBoxes (aliCheck, wxCheck),
 * two LinearLayouts (linAli, linWx), a Button (btnPay) and a TextView (infoPay). inflate builds
 * the tree and passes its top view to bind, which resolves all six by ID and returns them as final
 * public fields. This class sets no listeners or checked state on any of them.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class DialogPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox aliCheck;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final TextView infoPay;

  @NonNull
  public final LinearLayout linAli;

  @NonNull
  public final LinearLayout linWx;

  @NonNull
  public final CheckBox wxCheck;

  private DialogPayBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox aliCheck,
      @NonNull Button btnPay, @NonNull TextView infoPay, @NonNull LinearLayout linAli,
      @NonNull LinearLayout linWx, @NonNull CheckBox wxCheck) {
    this.rootView = rootView;
    this.aliCheck = aliCheck;
    this.btnPay = btnPay;
    this.infoPay = infoPay;
    this.linAli = linAli;
    this.linWx = linWx;
    this.wxCheck = wxCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root, not parent; attaching, when
    // requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // The order is ali_check, btn_pay, info_pay, lin_ali, lin_wx, wx_check, so with both lin_wx
    // and wx_check missing, the message names lin_wx. The ID is turned into a name only on this
    // failure path.
    missingId: {
      id = R.id.ali_check;
      CheckBox aliCheck = rootView.findViewById(id);
      if (aliCheck == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      Button btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.info_pay;
      TextView infoPay = rootView.findViewById(id);
      if (infoPay == null) {
        break missingId;
      }

      id = R.id.lin_ali;
      LinearLayout linAli = rootView.findViewById(id);
      if (linAli == null) {
        break missingId;
      }

      id = R.id.lin_wx;
      LinearLayout linWx = rootView.findViewById(id);
      if (linWx == null) {
        break missingId;
      }

      id = R.id.wx_check;
      // A view with ID wx_check that is not a CheckBox throws ClassCastException on this
      // assignment rather than producing the missing-view message.
      CheckBox wxCheck = rootView.findViewById(id);
      if (wxCheck == null) {
        break missingId;
      }

      return new DialogPayBinding((ConstraintLayout) rootView, aliCheck, btnPay, infoPay, linAli,
          linWx, wxCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
