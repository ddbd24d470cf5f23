/*
 * Wraps the selectview layout in a holder for its RelativeLayout root, a LinearLayout and two
 * TextViews. Inflation never attaches directly; bind then finds bar, dt and hy by id in that order
 * and throws a NullPointerException with the resource name of the first id it cannot find.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class SelectviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bar;

  @NonNull
  public final TextView dt;

  @NonNull
  public final TextView hy;

  private SelectviewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bar,
      @NonNull TextView dt, @NonNull TextView hy) {
    this.rootView = rootView;
    this.bar = bar;
    this.dt = dt;
    this.hy = hy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root's layout attributes produce no layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selectview, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectviewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // bar is checked before dt and hy, which decides the reported id when more than one is
      // missing.
      LinearLayout bar = rootView.findViewById(R.id.bar);
      if (bar == null) {
        id = R.id.bar;
        break missingId;
      }
      TextView dt = rootView.findViewById(R.id.dt);
      if (dt == null) {
        id = R.id.dt;
        break missingId;
      }
      TextView hy = rootView.findViewById(R.id.hy);
      if (hy == null) {
        id = R.id.hy;
        break missingId;
      }
      // The RelativeLayout cast throws ClassCastException for a root of another type.
      return new SelectviewBinding((RelativeLayout) rootView, bar, dt, hy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
