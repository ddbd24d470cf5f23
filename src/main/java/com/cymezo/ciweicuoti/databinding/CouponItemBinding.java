/*
 * Binds the coupon_item layout: a ConstraintLayout root with six child views found by id and held
 * in final fields. inflate creates the hierarchy and passes it to bind. bind can also be called
 * directly on an existing view, which is how the coupon_layout_3 binding wraps its element with id
 * view. Lookups run in a fixed order, and the first missing id ends them with a
 * NullPointerException carrying that id's resource name.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class CouponItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvTime;

  private CouponItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView4,
      @NonNull RelativeLayout relativeLayout4, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvMoney, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.relativeLayout4 = relativeLayout4;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvMoney = tvMoney;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the new root; addView below runs only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view can be passed here, but it must be a ConstraintLayout and contain all six ids below;
   * otherwise bind throws ClassCastException or NullPointerException.
   */
  @NonNull
  public static CouponItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is assigned before the lookup, so it already names the failing view when the null
      // check breaks out.
      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(R.id.imageView4);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.relativeLayout4;
      RelativeLayout relativeLayout4 = rootView.findViewById(R.id.relativeLayout4);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(R.id.tv1);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(R.id.tv2);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(R.id.tv_money);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, so the binding never holds a null field.
      return new CouponItemBinding((ConstraintLayout) rootView, imageView4, relativeLayout4, tv1,
          tv2, tvMoney, tvTime);
    }
    // Converts the numeric id into its resource name so the message identifies the layout element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
