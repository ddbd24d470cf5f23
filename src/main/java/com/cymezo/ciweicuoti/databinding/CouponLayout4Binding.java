/*
 * Builds a holder for the views of the coupon_layout_4 layout, either by inflating that layout or
 * by wrapping a root that is already inflated. Both inflate overloads lead into bind, which finds
 * six child views by ID and stores them in final fields. The caller therefore gets every view or
 * an exception, and never a partly filled holder.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class CouponLayout4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvMoney;

  private CouponLayout4Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView3,
      @NonNull LinearLayout linearLayout10, @NonNull RecyclerView recyclerView2,
      @NonNull ImageButton shareButton, @NonNull TextView time, @NonNull TextView tvMoney) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.linearLayout10 = linearLayout10;
    this.recyclerView2 = recyclerView2;
    this.shareButton = shareButton;
    this.time = time;
    this.tvMoney = tvMoney;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponLayout4Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the inflater has no parent from which to build
    // layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponLayout4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching happens below. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.coupon_layout_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponLayout4Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = rootView.findViewById(id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.recyclerView2;
      RecyclerView recyclerView2 = rootView.findViewById(id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      // This ID is read from the androidx.loader R class rather than the app's R class.
      // findViewById needs only the integer to match the view's ID in the inflated tree.
      id = androidx.loader.R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new CouponLayout4Binding((ConstraintLayout) rootView, imageView3, linearLayout10,
          recyclerView2, shareButton, time, tvMoney);
    }
    // id still holds the last ID tried, which is the first one that was not found. getResourceName
    // turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
