/*
 * Binds the book_card_item layout, a ConstraintLayout root that contains a second ConstraintLayout
 * bound as relBg. The inflate overloads create the hierarchy, optionally add it to a parent, and
 * hand it to bind. bind looks up seven ids in a fixed order and throws a NullPointerException
 * naming the first one that is missing. Because bind accepts any root view, it can also wrap a
 * view that was inflated elsewhere.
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
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class BookCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final LinearLayout isData;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView num;

  /**
   * A ConstraintLayout distinct from rootView, found by id beneath it; getRoot returns the outer
   * root, not this one.
   */
  @NonNull
  public final ConstraintLayout relBg;

  private BookCardItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnDelete,
      @NonNull ImageView imageView5, @NonNull LinearLayout isData, @NonNull ImageView itemImg,
      @NonNull TextView name, @NonNull TextView num, @NonNull ConstraintLayout relBg) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.imageView5 = imageView5;
    this.isData = isData;
    this.itemImg = itemImg;
    this.name = name;
    this.num = num;
    this.relBg = relBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is returned detached and carries no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply the root's LayoutParams
    // while still returning the root itself. Callers that attach the view some other way pass
    // attachToParent false.
    View root = inflater.inflate(R.layout.book_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCardItemBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, on a break, it identifies the element that was not found.
    int id;
    missingId: {
      id = R.id.btn_delete;
      ImageButton btnDelete = rootView.findViewById(R.id.btn_delete);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(R.id.imageView5);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.is_data;
      LinearLayout isData = rootView.findViewById(R.id.is_data);
      if (isData == null) {
        break missingId;
      }

      id = R.id.item_img;
      ImageView itemImg = rootView.findViewById(R.id.item_img);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = rootView.findViewById(R.id.num);
      if (num == null) {
        break missingId;
      }

      id = R.id.rel_bg;
      ConstraintLayout relBg = rootView.findViewById(R.id.rel_bg);
      if (relBg == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new BookCardItemBinding((ConstraintLayout) rootView, btnDelete, imageView5, isData,
          itemImg, name, num, relBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if is_data is absent, btn_delete and imageView5 are found, id holds R.id.is_data at
    // the break, and the message names it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
