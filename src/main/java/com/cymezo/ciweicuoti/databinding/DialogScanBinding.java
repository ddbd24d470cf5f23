/*
 * Binds the dialog_scan layout: a ConstraintLayout root with a LottieAnimationView (lottie) from
 * the Lottie library, a TextBannerView (tvBanner) from a separate banner library, and a TextView
 * (tvTitle). inflate builds the tree and passes its top view to bind, which resolves the three
 * children by ID. This class only finds the views; it starts no animation and sets no banner
 * content.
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

import com.airbnb.lottie.LottieAnimationView;
import com.cymezo.ciweicuoti.R;
import com.superluo.textbannerlibrary.TextBannerView;

public final class DialogScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextBannerView tvBanner;

  @NonNull
  public final TextView tvTitle;

  private DialogScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottie, @NonNull TextBannerView tvBanner,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lottie = lottie;
    this.tvBanner = tvBanner;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than parent, which bind
    // needs; attaching goes through addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.lottie;
      // The lookup casts to LottieAnimationView, so the view with ID lottie must be that class or
      // a subclass; any other type throws ClassCastException here.
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.tv_banner;
      TextBannerView tvBanner = rootView.findViewById(id);
      if (tvBanner == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogScanBinding((ConstraintLayout) rootView, lottie, tvBanner, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
