/*
 * Binds the coupon_layout_3 layout: four direct views plus one element that is bound a second time
 * as a whole coupon_item through CouponItemBinding. bind looks up close, imageView3, share,
 * textView10 and view in that order and throws a NullPointerException naming the first one that is
 * missing. It then delegates the element with id view to CouponItemBinding.bind, so the result
 * nests a second binding.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class CouponLayout3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final Button share;

  @NonNull
  public final TextView textView10;

  /**
   * Not a View but a CouponItemBinding wrapping the element with id view; its children are reached
   * through that binding's fields, and its getRoot returns the element itself.
   */
  @NonNull
  public final CouponItemBinding view;

  private CouponLayout3Binding(@NonNull ConstraintLayout rootView, @NonNull Button close,
      @NonNull ImageView imageView3, @NonNull Button share, @NonNull TextView textView10,
      @NonNull CouponItemBinding view) {
    this.rootView = rootView;
    this.close = close;
    this.imageView3 = imageView3;
    this.share = share;
    this.textView10 = textView10;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponLayout3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponLayout3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the new root; addView below runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.coupon_layout_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponLayout3Binding bind(@NonNull View rootView) {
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

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(R.id.textView10);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.view;
      // Looked up as a plain View because only its presence is checked here; its class and
      // children are checked by CouponItemBinding.bind next.
      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        break missingId;
      }
      // Runs after the null check but outside the id bookkeeping. If the element lacks a coupon
      // item child, the exception comes from CouponItemBinding.bind and names that child's id, not
      // R.id.view. If the element is not a ConstraintLayout, a ClassCastException is raised there.
      CouponItemBinding viewBinding = CouponItemBinding.bind(view);

      return new CouponLayout3Binding((ConstraintLayout) rootView, close, imageView3, share,
          textView10, viewBinding);
    }
    // Reached only from a break among the first five lookups; failures inside the nested bind
    // never get here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
