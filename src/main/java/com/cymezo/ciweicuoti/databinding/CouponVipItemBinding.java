/*
 * Holds the views of the coupon_vip_item layout: one image view, a linear layout, a relative
 * layout and four text views. inflate builds the view tree and hands its root to bind. bind looks
 * up each child by ID in a fixed order. It either returns a fully filled holder or throws, naming
 * the first ID it could not find.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class CouponVipItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImg;

  @NonNull
  public final LinearLayout linearLayout9;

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

  private CouponVipItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkImg,
      @NonNull LinearLayout linearLayout9, @NonNull RelativeLayout relativeLayout4,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvMoney,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.checkImg = checkImg;
    this.linearLayout9 = linearLayout9;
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
  public static CouponVipItemBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent: the root is inflated detached and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coupon_vip_item, parent, false);
    // parent is dereferenced here, so it must not be null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponVipItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Lookups run in the order of the fields. The first null result ends the chain, so no later
      // view is searched once one is missing.
      id = R.id.check_img;
      ImageView checkImg = rootView.findViewById(id);
      if (checkImg == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = rootView.findViewById(id);
      if (linearLayout9 == null) {
        break missingId;
      }

      id = R.id.relativeLayout4;
      RelativeLayout relativeLayout4 = rootView.findViewById(id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups succeeded, so every public field of the
      // result is non-null, as the annotations declare.
      return new CouponVipItemBinding((ConstraintLayout) rootView, checkImg, linearLayout9,
          relativeLayout4, tv1, tv2, tvMoney, tvTime);
    }
    // If id has no name in rootView's resources, getResourceName throws
    // Resources.NotFoundException before the NullPointerException below can be built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
