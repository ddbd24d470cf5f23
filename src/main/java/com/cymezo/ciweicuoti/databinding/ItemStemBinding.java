/*
 * Wraps the item_stem layout in a holder for its LinearLayout root, five buttons, a
 * RoundedImageView and an ImageButton. The inflate methods create the view tree and bind resolves
 * the seven children by id, checking each before the next, so any missing id ends the lookup with
 * a NullPointerException carrying that id's resource name instead of a holder with null fields.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemStemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddText;

  @NonNull
  public final Button btnCrop;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnRotate;

  @NonNull
  public final Button btnRubber;

  @NonNull
  public final RoundedImageView imgStem;

  /**
   * An ImageButton, unlike the five Button fields, so TextView calls such as setText do not apply
   * to it.
   */
  @NonNull
  public final ImageButton stemDelete;

  private ItemStemBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddText,
      @NonNull Button btnCrop, @NonNull Button btnEdit, @NonNull Button btnRotate,
      @NonNull Button btnRubber, @NonNull RoundedImageView imgStem,
      @NonNull ImageButton stemDelete) {
    this.rootView = rootView;
    this.btnAddText = btnAddText;
    this.btnCrop = btnCrop;
    this.btnEdit = btnEdit;
    this.btnRotate = btnRotate;
    this.btnRubber = btnRubber;
    this.imgStem = imgStem;
    this.stemDelete = stemDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree without parent layout parameters; the three-argument overload takes
    // a parent for those.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the result is the item root even when
    // attachToParent is true and the parent gets it through addView.
    View root = inflater.inflate(R.layout.item_stem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The buttons are looked up first in declaration order, then the image and stem_delete; the
      // first null decides the reported id.
      Button btnAddText = rootView.findViewById(R.id.btn_add_text);
      if (btnAddText == null) {
        id = R.id.btn_add_text;
        break missingId;
      }
      Button btnCrop = rootView.findViewById(R.id.btn_crop);
      if (btnCrop == null) {
        id = R.id.btn_crop;
        break missingId;
      }
      Button btnEdit = rootView.findViewById(R.id.btn_edit);
      if (btnEdit == null) {
        id = R.id.btn_edit;
        break missingId;
      }
      Button btnRotate = rootView.findViewById(R.id.btn_rotate);
      if (btnRotate == null) {
        id = R.id.btn_rotate;
        break missingId;
      }
      Button btnRubber = rootView.findViewById(R.id.btn_rubber);
      if (btnRubber == null) {
        id = R.id.btn_rubber;
        break missingId;
      }
      RoundedImageView imgStem = rootView.findViewById(R.id.img_stem);
      if (imgStem == null) {
        id = R.id.img_stem;
        break missingId;
      }
      ImageButton stemDelete = rootView.findViewById(R.id.stem_delete);
      if (stemDelete == null) {
        id = R.id.stem_delete;
        break missingId;
      }
      // Throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new ItemStemBinding((LinearLayout) rootView, btnAddText, btnCrop, btnEdit, btnRotate,
          btnRubber, imgStem, stemDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
