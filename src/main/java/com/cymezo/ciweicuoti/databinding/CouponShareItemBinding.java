/*
 * Wraps the coupon_share_item layout in a holder for its rounded image view and one text view. The
 * holder is made either by inflating the layout or by binding a root that already exists.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CouponShareItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView roundImg;

  @NonNull
  public final TextView tvName;

  private CouponShareItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView roundImg, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.roundImg = roundImg;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps a single path through bind. A true
    // attachToParent with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.coupon_share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponShareItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.round_img;
      // findViewById searches the root and all of its descendants. If the view found is not a
      // RoundedImageView, the cast on assignment throws ClassCastException instead of breaking
      // out.
      RoundedImageView roundImg = rootView.findViewById(id);
      if (roundImg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new CouponShareItemBinding((ConstraintLayout) rootView, roundImg, tvName);
    }
    // This is reached only after a break, so id names the missing view. For example, if round_img
    // is absent, the message reports round_img and tv_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
