/*
 * Binds the activity_visitorlogin layout. inflate creates the hierarchy and bind resolves six
 * child views by id in the order back, btn_login, check_tip, lin_tips, toolbar2, tv_tip, storing
 * them in final fields. The first id that cannot be found stops the lookups and produces a
 * NullPointerException naming it, so a returned binding always has every field set.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cymezo.ciweicuoti.R;

public final class ActivityVisitorloginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ImageButton here, while the activity_vipshop binding looks up the same R.id.back as an
   * ImageView; each binding must match the class used in its own layout, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnLogin;

  /**
   * Only the CheckBox reference is held; its checked state lives in the view, and the binding
   * keeps no copy.
   */
  @NonNull
  public final CheckBox checkTip;

  @NonNull
  public final LinearLayout linTips;

  @NonNull
  public final AppBarLayout toolbar2;

  @NonNull
  public final TextView tvTip;

  private ActivityVisitorloginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton back, @NonNull Button btnLogin, @NonNull CheckBox checkTip,
      @NonNull LinearLayout linTips, @NonNull AppBarLayout toolbar2, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.back = back;
    this.btnLogin = btnLogin;
    this.checkTip = checkTip;
    this.linTips = linTips;
    this.toolbar2 = toolbar2;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitorloginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is returned detached, and its LayoutParams are left for
    // whatever container later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below so that the returned view is the new root, which bind
    // requires; with attachToParent true and a null parent, that addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_visitorlogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorloginBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view for the exception
    // below.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(R.id.btn_login);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.check_tip;
      CheckBox checkTip = rootView.findViewById(R.id.check_tip);
      if (checkTip == null) {
        break missingId;
      }

      id = R.id.lin_tips;
      LinearLayout linTips = rootView.findViewById(R.id.lin_tips);
      if (linTips == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      AppBarLayout toolbar2 = rootView.findViewById(R.id.toolbar2);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(R.id.tv_tip);
      if (tvTip == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's top element is a
      // ConstraintLayout.
      return new ActivityVisitorloginBinding((ConstraintLayout) rootView, back, btnLogin,
          checkTip, linTips, toolbar2, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
