/*
 * Binds the item_answer layout, whose root is a LinearLayout rather than a ConstraintLayout,
 * exposing an image button and a RoundedImageView. inflate builds the tree and delegates to bind,
 * which checks ans_delete and then img_answer before constructing the binding.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ansDelete;

  @NonNull
  public final RoundedImageView imgAnswer;

  private ItemAnswerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ansDelete,
      @NonNull RoundedImageView imgAnswer) {
    this.rootView = rootView;
    this.ansDelete = ansDelete;
    this.imgAnswer = imgAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.ans_delete;
      ImageButton ansDelete = rootView.findViewById(id);
      if (ansDelete == null) {
        break missingId;
      }

      id = R.id.img_answer;
      RoundedImageView imgAnswer = rootView.findViewById(id);
      if (imgAnswer == null) {
        break missingId;
      }

      // Unlike most bindings here, the root is cast to LinearLayout, so bind fails with
      // ClassCastException if handed a root of another type.
      return new ItemAnswerBinding((LinearLayout) rootView, ansDelete, imgAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
