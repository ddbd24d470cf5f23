/*
 * Keeps direct references to the ten required views of the activity_shotcrop layout, including the
 * cropping and polygon views, so callers need no repeated lookups. inflate builds the layout and
 * passes its root to bind, or a caller passes an already inflated root to bind. bind looks up each
 * view by ID in a fixed order and builds the binding only when every lookup succeeds. Otherwise it
 * throws and names the first ID it could not find.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.cymezo.ciweicuoti.utils.cropper.CropImageView;
import com.cymezo.ciweicuoti.utils.cropper.PolygonView;

public final class ActivityShotcropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageButton btnOk;

  @NonNull
  public final ImageButton btnRotate;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final RelativeLayout linearLayout3;

  @NonNull
  public final PolygonView polygonView;

  @NonNull
  public final FrameLayout sourceFrame;

  @NonNull
  public final ImageView sourceImageView;

  @NonNull
  public final TextView textView6;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after all ten
   * lookups returned non-null; every public field is therefore non-null once set.
   */
  private ActivityShotcropBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnCancel,
      @NonNull ImageButton btnOk, @NonNull ImageButton btnRotate, @NonNull CropImageView cropImageView,
      @NonNull FrameLayout framelayout, @NonNull RelativeLayout linearLayout3,
      @NonNull PolygonView polygonView, @NonNull FrameLayout sourceFrame,
      @NonNull ImageView sourceImageView, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.btnRotate = btnRotate;
    this.cropImageView = cropImageView;
    this.framelayout = framelayout;
    this.linearLayout3 = linearLayout3;
    this.polygonView = polygonView;
    this.sourceFrame = sourceFrame;
    this.sourceImageView = sourceImageView;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view given to bind; when the binding came from inflate, this is the
    // inflated layout root, never the parent.
    return rootView;
  }

  @NonNull
  public static ActivityShotcropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShotcropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false because inflate would otherwise return the parent instead of the
    // layout root, and bind would then search from the wrong view; a non-null parent still
    // supplies layout parameters to the root.
    View root = inflater.inflate(R.layout.activity_shotcrop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShotcropBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, so only a missing
    // view reaches the code after it; for example, if btnCancel is found but btnOk is not, id
    // equals R.id.btnOk when the block is left.
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      ImageButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageButton btnRotate = rootView.findViewById(id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = rootView.findViewById(id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      RelativeLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.polygonView;
      PolygonView polygonView = rootView.findViewById(id);
      if (polygonView == null) {
        break missingId;
      }

      id = R.id.sourceFrame;
      FrameLayout sourceFrame = rootView.findViewById(id);
      if (sourceFrame == null) {
        break missingId;
      }

      id = R.id.sourceImageView;
      ImageView sourceImageView = rootView.findViewById(id);
      if (sourceImageView == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other root type fails here with
      // ClassCastException even though every child view was found.
      return new ActivityShotcropBinding((ConstraintLayout) rootView, btnCancel, btnOk, btnRotate,
          cropImageView, framelayout, linearLayout3, polygonView, sourceFrame, sourceImageView,
          textView6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException with the full resource name, e.g.
    // "com.cymezo.ciweicuoti:id/btnCancel".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
