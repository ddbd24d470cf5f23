/*
 * Wraps the layout_buybox layout in a holder for its ConstraintLayout root, four TextViews and a
 * second reference to the root. bind looks up the text views by id, throwing with the missing id's
 * name on the first absent one, and fills the rootview field from the root itself rather than by a
 * lookup. The inflate overloads only build the tree and defer to bind.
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

public final class LayoutBuyboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyTipText;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView price;

  /**
   * Holds the same object as rootView, so getRoot() and this field refer to one view.
   */
  @NonNull
  public final ConstraintLayout rootview;

  @NonNull
  public final TextView textView4;

  private LayoutBuyboxBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buyTipText,
      @NonNull TextView oldPrice, @NonNull TextView price, @NonNull ConstraintLayout rootview,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.buyTipText = buyTipText;
    this.oldPrice = oldPrice;
    this.price = price;
    this.rootview = rootview;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuyboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBuyboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_buybox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBuyboxBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      TextView buyTipText = rootView.findViewById(R.id.buy_tip_text);
      if (buyTipText == null) {
        id = R.id.buy_tip_text;
        break missingId;
      }
      TextView oldPrice = rootView.findViewById(R.id.old_price);
      if (oldPrice == null) {
        id = R.id.old_price;
        break missingId;
      }
      TextView price = rootView.findViewById(R.id.price);
      if (price == null) {
        id = R.id.price;
        break missingId;
      }
      // No findViewById and no null check here: the root is cast directly, so this step cannot
      // report a missing id and instead throws ClassCastException for a root that is not a
      // ConstraintLayout.
      ConstraintLayout rootview = (ConstraintLayout) rootView;

      // Checked after the root step, so textView4 is reported only when the three earlier text
      // views were found.
      TextView textView4 = rootView.findViewById(R.id.textView4);
      if (textView4 == null) {
        id = R.id.textView4;
        break missingId;
      }
      return new LayoutBuyboxBinding((ConstraintLayout) rootView, buyTipText, oldPrice, price,
          rootview, textView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
