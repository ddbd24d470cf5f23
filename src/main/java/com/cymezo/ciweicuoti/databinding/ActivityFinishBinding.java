/*
 * Holds typed references to the eight required views of the activity_finish layout. inflate
 * produces the tree and delegates to bind, which looks each view up by id in a fixed order and
 * throws on the first absent one. Only when all eight are found does it cast the root to
 * ConstraintLayout and call the private constructor, so no field is ever null.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

/**
 * Immutable after construction: every field is final and set once by the constructor.
 */
public final class ActivityFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnHome;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final ImageButton home;

  @NonNull
  public final ImageView img;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView tvTitle;

  private ActivityFinishBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull Button btnHome, @NonNull Button btnNext, @NonNull Button btnPrint,
      @NonNull ImageButton home, @NonNull ImageView img, @NonNull Toolbar toolbar2,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.btnHome = btnHome;
    this.btnNext = btnNext;
    this.btnPrint = btnPrint;
    this.home = home;
    this.img = img;
    this.toolbar2 = toolbar2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the inflated root. A non-null
    // parent still provides its layout params, and attaching is done next by hand.
    View root = inflater.inflate(R.layout.activity_finish, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing:
      // the earliest one wins.
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_home;
      Button btnHome = rootView.findViewById(id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_print;
      Button btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.home;
      ImageButton home = rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      // For instance, with both img and tv_title missing, the break happens here with id equal to
      // R.id.img, and tv_title is never checked.
      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new ActivityFinishBinding((ConstraintLayout) rootView, back, btnHome, btnNext,
          btnPrint, home, img, toolbar2, tvTitle);
    }
    // getResourceName yields the id's package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
