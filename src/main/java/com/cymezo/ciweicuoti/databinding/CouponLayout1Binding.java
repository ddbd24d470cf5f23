/*
 * Binds the coupon_layout_1 layout, resolving two Buttons and an ImageView by id under a
 * ConstraintLayout root. inflate creates the hierarchy, optionally adds it to a parent, and passes
 * it to bind, which throws a NullPointerException naming the first id it cannot find.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class CouponLayout1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ids close, imageView3 and share are reused by coupon_layout_2 and coupon_layout_3; each
   * binding searches only its own root, so the shared names do not clash.
   */
  @NonNull
  public final Button close;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final Button share;

  private CouponLayout1Binding(@NonNull ConstraintLayout rootView, @NonNull Button close,
      @NonNull ImageView imageView3, @NonNull Button share) {
    this.rootView = rootView;
    this.close = close;
    this.imageView3 = imageView3;
    this.share = share;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind gets the root and not the parent; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.coupon_layout_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponLayout1Binding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.close;
      Button close = rootView.findViewById(R.id.close);
      if (close == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(R.id.imageView3);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = rootView.findViewById(R.id.share);
      if (share == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new CouponLayout1Binding((ConstraintLayout) rootView, close, imageView3, share);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
