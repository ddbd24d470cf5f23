/*
 * Binds the activity_print_preview layout to a holder with its root ConstraintLayout and seven
 * children, including an AppBarLayout and a MaterialCheckBox from the Material Components library.
 * Both inflate overloads lead to bind, which looks up the seven ids in declaration order. The
 * holder is created only when all are found; otherwise a NullPointerException names the first
 * missing one. All fields are final and set once by the private constructor.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.cymezo.ciweicuoti.R;

public final class ActivityPrintPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnDown;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * The view under is_answer must be a MaterialCheckBox or a subclass; a plain CheckBox under this
   * id makes bind fail with ClassCastException.
   */
  @NonNull
  public final MaterialCheckBox isAnswer;

  @NonNull
  public final LinearLayout linBtm;

  /**
   * The view under toolbar2 must be an AppBarLayout. The same id in activity_printselect resolves
   * to a Toolbar instead, because each binding searches only its own tree.
   */
  @NonNull
  public final AppBarLayout toolbar2;

  private ActivityPrintPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton back, @NonNull Button btnDown, @NonNull Button btnPrint,
      @NonNull FrameLayout framelayout, @NonNull MaterialCheckBox isAnswer,
      @NonNull LinearLayout linBtm, @NonNull AppBarLayout toolbar2) {
    this.rootView = rootView;
    this.back = back;
    this.btnDown = btnDown;
    this.btnPrint = btnPrint;
    this.framelayout = framelayout;
    this.isAnswer = isAnswer;
    this.linBtm = linBtm;
    this.toolbar2 = toolbar2;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated without LayoutParams, and the caller supplies them when
   * adding it, for example through setContentView.
   */
  @NonNull
  public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself, which is what bind expects to receive.
    View root = inflater.inflate(R.layout.activity_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_down;
      Button btnDown = rootView.findViewById(id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_print;
      Button btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = rootView.findViewById(id);
      if (framelayout == null) {
        break missingId;
      }

      // is_answer is looked up after framelayout. If both framelayout and is_answer are missing,
      // the exception names framelayout, because the first break wins.
      id = R.id.is_answer;
      MaterialCheckBox isAnswer = rootView.findViewById(id);
      if (isAnswer == null) {
        break missingId;
      }

      id = R.id.lin_btm;
      LinearLayout linBtm = rootView.findViewById(id);
      if (linBtm == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      AppBarLayout toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null; the root must be a ConstraintLayout
      // for the cast to pass.
      return new ActivityPrintPreviewBinding((ConstraintLayout) rootView, back, btnDown, btnPrint,
          framelayout, isAnswer, linBtm, toolbar2);
    }
    // Turns the failing id into its resource name for the exception text; an id without a name
    // throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
