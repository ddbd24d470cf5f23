/*
 * Binds the headerlayout layout, exposing three text views, a linear layout and a RoundedImageView
 * under a ConstraintLayout root. inflate builds the tree and delegates to bind. bind looks up the
 * five children in a fixed order and constructs the binding only once all of them are found, so
 * code holding an instance can use every field without null checks.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class HeaderlayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView isVip;

  @NonNull
  public final LinearLayout linUser;

  @NonNull
  public final RoundedImageView roundImg;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView vipStatus;

  private HeaderlayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView isVip,
      @NonNull LinearLayout linUser, @NonNull RoundedImageView roundImg,
      @NonNull TextView userName, @NonNull TextView vipStatus) {
    this.rootView = rootView;
    this.isVip = isVip;
    this.linUser = linUser;
    this.roundImg = roundImg;
    this.userName = userName;
    this.vipStatus = vipStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached by the inflater; the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.headerlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderlayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.is_vip;
      TextView isVip = rootView.findViewById(id);
      if (isVip == null) {
        break missingId;
      }

      id = R.id.lin_user;
      LinearLayout linUser = rootView.findViewById(id);
      if (linUser == null) {
        break missingId;
      }

      id = R.id.round_img;
      // findViewById is generic, so this assignment casts the found view. If round_img is not a
      // RoundedImageView or a subclass, it throws ClassCastException rather than reporting a
      // missing view.
      RoundedImageView roundImg = rootView.findViewById(id);
      if (roundImg == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.vip_status;
      TextView vipStatus = rootView.findViewById(id);
      if (vipStatus == null) {
        break missingId;
      }

      return new HeaderlayoutBinding((ConstraintLayout) rootView, isVip, linUser, roundImg,
          userName, vipStatus);
    }
    // The message names only the first missing child. For example, if user_name and vip_status are
    // both absent, it names user_name, and the vip_status lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
