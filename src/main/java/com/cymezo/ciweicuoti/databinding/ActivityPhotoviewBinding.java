/*
 * Binds the activity_photoview layout and exposes its root ConstraintLayout, a PhotoView from the
 * chrisbanes photoview library, and an ImageView under rel_cancel. Both inflate overloads delegate
 * to bind. bind finds both children by id and throws a NullPointerException naming the first one
 * it cannot find.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.cymezo.ciweicuoti.R;

public final class ActivityPhotoviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ImageView relCancel;

  private ActivityPhotoviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView photoView, @NonNull ImageView relCancel) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.relCancel = relCancel;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers passing attachToParent true must supply a parent, since addView is invoked on it
   * directly.
   */
  @NonNull
  public static ActivityPhotoviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photoview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // photo_view is checked before rel_cancel, so when both are absent the message names
      // photo_view.
      id = R.id.photo_view;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.rel_cancel;
      ImageView relCancel = rootView.findViewById(id);
      if (relCancel == null) {
        break missingId;
      }

      // Built only after both lookups succeed, so neither field is null on a returned instance.
      return new ActivityPhotoviewBinding((ConstraintLayout) rootView, photoView, relCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
