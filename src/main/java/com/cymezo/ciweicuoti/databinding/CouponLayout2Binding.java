/*
 * Binds the coupon_layout_2 layout, resolving five views by id, including a RecyclerView, under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind checks close, imageView3,
 * recycler, share and textView10 in that order and throws a NullPointerException naming the first
 * id that is absent. A returned binding therefore has all five fields set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class CouponLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final ImageView imageView3;

  /**
   * Only the RecyclerView reference is stored; the caller must attach an adapter and layout
   * manager before it shows any items.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Button share;

  @NonNull
  public final TextView textView10;

  private CouponLayout2Binding(@NonNull ConstraintLayout rootView, @NonNull Button close,
      @NonNull ImageView imageView3, @NonNull RecyclerView recycler, @NonNull Button share,
      @NonNull TextView textView10) {
    this.rootView = rootView;
    this.close = close;
    this.imageView3 = imageView3;
    this.recycler = recycler;
    this.share = share;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to addView below so that the returned view is the new root, which bind
    // requires; with attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.coupon_layout_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponLayout2Binding bind(@NonNull View rootView) {
    // Set before each lookup so the exception below can name the id that was missing.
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

      // Checked after close and imageView3, so if several views are missing, only the first in
      // this order is reported.
      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(R.id.recycler);
      if (recycler == null) {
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

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new CouponLayout2Binding((ConstraintLayout) rootView, close, imageView3, recycler,
          share, textView10);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
