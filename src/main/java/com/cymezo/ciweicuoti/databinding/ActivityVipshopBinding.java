/*
 * Holds direct references to the views of the activity_vipshop layout, so callers reach them
 * through fields instead of repeated lookups. A binding comes from one of the two inflate methods,
 * which both end in bind, or from calling bind on a root that is already inflated. bind looks up
 * seventeen child views by id in a fixed order. It stops at the first one that is absent and
 * throws a NullPointerException naming that id. Only when all seventeen are found is the binding
 * built, with every field final and non-null. The root must be a ConstraintLayout, because bind
 * casts it to that type.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityVipshopBinding implements ViewBinding {
  /**
   * Root of the hierarchy handed to bind, kept private and exposed only through getRoot; every
   * public field below was found by searching from this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final LinearLayout linUser;

  @NonNull
  public final RelativeLayout linVip;

  /**
   * Declared as a RelativeLayout, so whatever element carries R.id.linearLayout must be of that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView outTime;

  @NonNull
  public final Button pay;

  /**
   * Only the RecyclerView reference is held; no adapter or layout manager is set here, so the
   * caller must supply both before any rows appear.
   */
  @NonNull
  public final RecyclerView recyclerBuy;

  @NonNull
  public final RecyclerView recyclerCoupon;

  @NonNull
  public final RoundedImageView roundImg;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCoupon;

  @NonNull
  public final TextView tvCouponNum;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView vipLabel;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private ActivityVipshopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView infoTitle, @NonNull LinearLayout linUser, @NonNull RelativeLayout linVip,
      @NonNull RelativeLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout4, @NonNull TextView outTime, @NonNull Button pay,
      @NonNull RecyclerView recyclerBuy, @NonNull RecyclerView recyclerCoupon,
      @NonNull RoundedImageView roundImg, @NonNull TextView tv, @NonNull TextView tvCoupon,
      @NonNull TextView tvCouponNum, @NonNull TextView userName, @NonNull TextView vipLabel) {
    this.rootView = rootView;
    this.back = back;
    this.infoTitle = infoTitle;
    this.linUser = linUser;
    this.linVip = linVip;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout4 = linearLayout4;
    this.outTime = outTime;
    this.pay = pay;
    this.recyclerBuy = recyclerBuy;
    this.recyclerCoupon = recyclerCoupon;
    this.roundImg = roundImg;
    this.tv = tv;
    this.tvCoupon = tvCoupon;
    this.tvCouponNum = tvCouponNum;
    this.userName = userName;
    this.vipLabel = vipLabel;
  }

  /**
   * Returns the exact root that bind received, with the covariant return type narrowing it to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-generated LayoutParams and the caller
   * receives a detached view.
   */
  @NonNull
  public static ActivityVipshopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the new view is added with
   * parent.addView and a null parent throws NullPointerException there.
   */
  @NonNull
  public static ActivityVipshopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below, because passing true
    // would make inflate return the parent instead of the new root that bind needs. A non-null
    // parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_vipshop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipshopBinding bind(@NonNull View rootView) {
    // id is assigned just before each lookup, so when a lookup returns null and control breaks out
    // of the labeled block, id names the view that was missing.
    int id;
    // Breaking out of this block skips the return and falls through to the exception; the block
    // ends in a return, so it never completes normally.
    missingId: {
      id = R.id.back;
      // findViewById checks rootView and then its descendants and returns the first match, so if
      // an id repeats in the layout, only that first view is bound.
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = rootView.findViewById(R.id.info_title);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.lin_user;
      LinearLayout linUser = rootView.findViewById(R.id.lin_user);
      if (linUser == null) {
        break missingId;
      }

      id = R.id.lin_vip;
      RelativeLayout linVip = rootView.findViewById(R.id.lin_vip);
      if (linVip == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      RelativeLayout linearLayout = rootView.findViewById(R.id.linearLayout);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(R.id.linearLayout2);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = rootView.findViewById(R.id.linearLayout4);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.out_time;
      TextView outTime = rootView.findViewById(R.id.out_time);
      if (outTime == null) {
        break missingId;
      }

      id = R.id.pay;
      Button pay = rootView.findViewById(R.id.pay);
      if (pay == null) {
        break missingId;
      }

      id = R.id.recycler_buy;
      RecyclerView recyclerBuy = rootView.findViewById(R.id.recycler_buy);
      if (recyclerBuy == null) {
        break missingId;
      }

      id = R.id.recycler_coupon;
      RecyclerView recyclerCoupon = rootView.findViewById(R.id.recycler_coupon);
      if (recyclerCoupon == null) {
        break missingId;
      }

      id = R.id.round_img;
      RoundedImageView roundImg = rootView.findViewById(R.id.round_img);
      if (roundImg == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(R.id.tv);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      TextView tvCoupon = rootView.findViewById(R.id.tv_coupon);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_coupon_num;
      TextView tvCouponNum = rootView.findViewById(R.id.tv_coupon_num);
      if (tvCouponNum == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      id = R.id.vip_label;
      TextView vipLabel = rootView.findViewById(R.id.vip_label);
      if (vipLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed to bind is a ConstraintLayout.
      return new ActivityVipshopBinding((ConstraintLayout) rootView, back, infoTitle, linUser,
          linVip, linearLayout, linearLayout2, linearLayout4, outTime, pay, recyclerBuy,
          recyclerCoupon, roundImg, tv, tvCoupon, tvCouponNum, userName, vipLabel);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message points at
    // one layout element. This local variable shares the label's name, which Java allows because
    // labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if tv_coupon is absent, the lookups up to tv succeed, id holds R.id.tv_coupon at
    // the break, and the message names it; tv_coupon_num, user_name and vip_label are never looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
