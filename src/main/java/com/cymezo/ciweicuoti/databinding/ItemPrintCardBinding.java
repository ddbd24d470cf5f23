/*
 * Wraps the item_print_card layout, whose root is a MaterialCardView, in a holder exposing ten
 * child views: a button, a check box, four text views, two linear layouts, a plain ImageView and a
 * RoundedImageView. The inflate overloads inflate without attaching, optionally add the root to
 * the parent, then hand it to bind. bind resolves every child by id in a fixed order and throws on
 * the first one absent, so a built holder has all fields non-null.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.cymezo.ciweicuoti.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemPrintCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnToEdit;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView from;

  /**
   * Typed as a LinearLayout, so code reading it must not treat it as an image view; the image
   * views are imageView2 and img1.
   */
  @NonNull
  public final LinearLayout imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RoundedImageView img1;

  @NonNull
  public final LinearLayout linCheckbox;

  @NonNull
  public final TextView mastery;

  @NonNull
  public final TextView subject;

  private ItemPrintCardBinding(@NonNull MaterialCardView rootView, @NonNull Button btnToEdit,
      @NonNull CheckBox checkBox, @NonNull TextView date, @NonNull TextView from,
      @NonNull LinearLayout imageView, @NonNull ImageView imageView2,
      @NonNull RoundedImageView img1, @NonNull LinearLayout linCheckbox, @NonNull TextView mastery,
      @NonNull TextView subject) {
    this.rootView = rootView;
    this.btnToEdit = btnToEdit;
    this.checkBox = checkBox;
    this.date = date;
    this.from = from;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.img1 = img1;
    this.linCheckbox = linCheckbox;
    this.mastery = mastery;
    this.subject = subject;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrintCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the card root are not turned into layout
    // parameters until the card is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrintCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand below rather than passed to the inflater, so the returned
    // root is always the card itself and never the parent.
    View root = inflater.inflate(R.layout.item_print_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrintCardBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in field order, so when several views are missing the exception names the first,
    // for example btn_to_edit before checkBox.
    missingId: {
      Button btnToEdit = rootView.findViewById(R.id.btn_to_edit);
      if (btnToEdit == null) {
        id = R.id.btn_to_edit;
        break missingId;
      }
      CheckBox checkBox = rootView.findViewById(R.id.checkBox);
      if (checkBox == null) {
        id = R.id.checkBox;
        break missingId;
      }
      TextView date = rootView.findViewById(R.id.date);
      if (date == null) {
        id = R.id.date;
        break missingId;
      }
      TextView from = rootView.findViewById(R.id.from);
      if (from == null) {
        id = R.id.from;
        break missingId;
      }
      LinearLayout imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }
      ImageView imageView2 = rootView.findViewById(R.id.imageView2);
      if (imageView2 == null) {
        id = R.id.imageView2;
        break missingId;
      }
      // The layout id here is img_1 while the field is img1; renaming the id in the layout
      // requires changing both this lookup and the id below.
      RoundedImageView img1 = rootView.findViewById(R.id.img_1);
      if (img1 == null) {
        id = R.id.img_1;
        break missingId;
      }
      LinearLayout linCheckbox = rootView.findViewById(R.id.lin_checkbox);
      if (linCheckbox == null) {
        id = R.id.lin_checkbox;
        break missingId;
      }
      TextView mastery = rootView.findViewById(R.id.mastery);
      if (mastery == null) {
        id = R.id.mastery;
        break missingId;
      }
      TextView subject = rootView.findViewById(R.id.subject);
      if (subject == null) {
        id = R.id.subject;
        break missingId;
      }
      // The root cast throws ClassCastException if bind is handed a view that is not a
      // MaterialCardView.
      return new ItemPrintCardBinding((MaterialCardView) rootView, btnToEdit, checkBox, date, from,
          imageView, imageView2, img1, linCheckbox, mastery, subject);
    }
    // getResourceName turns the numeric id into its package, type and name form so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
