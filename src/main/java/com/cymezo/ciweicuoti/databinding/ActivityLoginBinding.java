/*
 * Binds the login layout to typed view references. The inflate methods create the tree from
 * R.layout.activity_login and pass its root to bind. bind finds 15 children by ID, in a fixed
 * order, before the private constructor stores them with the root ConstraintLayout. A missing ID
 * stops the process with an exception that names that ID, so a returned instance always has every
 * field set.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnCode;

  @NonNull
  public final Button btnLogin;

  /**
   * Declared as a TextView despite its name, so only TextView methods are available without a
   * cast.
   */
  @NonNull
  public final TextView btnNoPass;

  @NonNull
  public final CheckBox checkTip;

  /**
   * The three inputs are AppCompatEditText; the XML tags for these IDs must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatEditText edActcode;

  @NonNull
  public final AppCompatEditText edCode;

  @NonNull
  public final AppCompatEditText edPhone;

  @NonNull
  public final LinearLayout linCode;

  @NonNull
  public final LinearLayout linPhone;

  @NonNull
  public final LinearLayout linTips;

  @NonNull
  public final TextView reget;

  @NonNull
  public final TextView time;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView tvTip;

  /**
   * Only bind calls this, after checking each argument for null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull Button btnCode, @NonNull Button btnLogin, @NonNull TextView btnNoPass,
      @NonNull CheckBox checkTip, @NonNull AppCompatEditText edActcode,
      @NonNull AppCompatEditText edCode, @NonNull AppCompatEditText edPhone,
      @NonNull LinearLayout linCode, @NonNull LinearLayout linPhone, @NonNull LinearLayout linTips,
      @NonNull TextView reget, @NonNull TextView time, @NonNull Toolbar toolbar2,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.back = back;
    this.btnCode = btnCode;
    this.btnLogin = btnLogin;
    this.btnNoPass = btnNoPass;
    this.checkTip = checkTip;
    this.edActcode = edActcode;
    this.edCode = edCode;
    this.edPhone = edPhone;
    this.linCode = linCode;
    this.linPhone = linPhone;
    this.linTips = linTips;
    this.reget = reget;
    this.time = time;
    this.toolbar2 = toolbar2;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the root, not parent, is returned; parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds every required ID; the root itself must be a
   * ConstraintLayout.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup returns null and breaks out, id holds that
    // view's ID for the error message. Example: if ed_code is missing, the five IDs before it were
    // found, the message names ed_code, and the later lookups never run.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_code;
      Button btnCode = rootView.findViewById(id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_no_pass;
      TextView btnNoPass = rootView.findViewById(id);
      if (btnNoPass == null) {
        break missingId;
      }

      id = R.id.check_tip;
      CheckBox checkTip = rootView.findViewById(id);
      if (checkTip == null) {
        break missingId;
      }

      id = R.id.ed_actcode;
      AppCompatEditText edActcode = rootView.findViewById(id);
      if (edActcode == null) {
        break missingId;
      }

      id = R.id.ed_code;
      AppCompatEditText edCode = rootView.findViewById(id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      AppCompatEditText edPhone = rootView.findViewById(id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.lin_code;
      LinearLayout linCode = rootView.findViewById(id);
      if (linCode == null) {
        break missingId;
      }

      id = R.id.lin_phone;
      LinearLayout linPhone = rootView.findViewById(id);
      if (linPhone == null) {
        break missingId;
      }

      id = R.id.lin_tips;
      LinearLayout linTips = rootView.findViewById(id);
      if (linTips == null) {
        break missingId;
      }

      id = R.id.reget;
      TextView reget = rootView.findViewById(id);
      if (reget == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all 15 lookups succeed.
      return new ActivityLoginBinding((ConstraintLayout) rootView, back, btnCode, btnLogin,
          btnNoPass, checkTip, edActcode, edCode, edPhone, linCode, linPhone, linTips, reget, time,
          toolbar2, tvTip);
    }
    // Converts the numeric ID into its full resource name so the exception points at the XML entry
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
