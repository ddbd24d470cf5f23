/*
 * Binds the activity_bind layout to ten typed view fields. Either inflate overload builds the tree
 * from that layout and calls bind on its root. bind resolves each id in a fixed order and returns
 * an instance only when every view is present. Otherwise it throws a NullPointerException naming
 * the first id that was not found. The root must be a ConstraintLayout.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class ActivityBindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnCode;

  @NonNull
  public final Button btnLogin;

  /**
   * edCode and edPhone are typed as AppCompatEditText, so the views under ed_code and ed_phone
   * must be that class or a subclass of it.
   */
  @NonNull
  public final AppCompatEditText edCode;

  @NonNull
  public final AppCompatEditText edPhone;

  @NonNull
  public final LinearLayout linCode;

  @NonNull
  public final LinearLayout linPhone;

  @NonNull
  public final TextView reget;

  @NonNull
  public final TextView time;

  @NonNull
  public final Toolbar toolbar2;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private ActivityBindBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull Button btnCode, @NonNull Button btnLogin, @NonNull AppCompatEditText edCode,
      @NonNull AppCompatEditText edPhone, @NonNull LinearLayout linCode,
      @NonNull LinearLayout linPhone, @NonNull TextView reget, @NonNull TextView time,
      @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.back = back;
    this.btnCode = btnCode;
    this.btnLogin = btnLogin;
    this.edCode = edCode;
    this.edPhone = edPhone;
    this.linCode = linCode;
    this.linPhone = linPhone;
    this.reget = reget;
    this.time = time;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; that is done just below, so the parent only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.activity_bind, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The block is left by break as soon as a lookup returns null, with id naming that view and
    // the constructor skipped. Checks run from back through toolbar2, so if btn_code and ed_phone
    // were both absent, only btn_code would be reported.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_code;
      Button btnCode = rootView.findViewById(R.id.btn_code);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(R.id.btn_login);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ed_code;
      AppCompatEditText edCode = rootView.findViewById(R.id.ed_code);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      AppCompatEditText edPhone = rootView.findViewById(R.id.ed_phone);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.lin_code;
      LinearLayout linCode = rootView.findViewById(R.id.lin_code);
      if (linCode == null) {
        break missingId;
      }

      id = R.id.lin_phone;
      LinearLayout linPhone = rootView.findViewById(R.id.lin_phone);
      if (linPhone == null) {
        break missingId;
      }

      id = R.id.reget;
      TextView reget = rootView.findViewById(R.id.reget);
      if (reget == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(R.id.time);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(R.id.toolbar2);
      if (toolbar2 == null) {
        break missingId;
      }

      // Runs only when all ten lookups succeeded; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityBindBinding((ConstraintLayout) rootView, back, btnCode, btnLogin, edCode,
          edPhone, linCode, linPhone, reget, time, toolbar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
