/*
 * Wraps the item_record layout in a holder for its ConstraintLayout root plus a button, a check
 * box, two text views and a LinearLayout. Either inflate path ends in bind, which fetches the five
 * children by id in declaration order and throws on the first missing one, so callers never see a
 * partly filled holder.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class ItemRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnToEdit;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout linCheckbox;

  @NonNull
  public final TextView title;

  private ItemRecordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnToEdit,
      @NonNull CheckBox checkBox, @NonNull TextView date, @NonNull LinearLayout linCheckbox,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnToEdit = btnToEdit;
    this.checkBox = checkBox;
    this.date = date;
    this.linCheckbox = linCheckbox;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout attributes yield no layout parameters; use the
    // three-argument form when a container's parameters are needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_record, parent, false);
    // Attaching by addView rather than through the inflater keeps the return value the item root;
    // a null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Check order decides which id the exception reports: btn_to_edit is checked first and title
      // last.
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
      LinearLayout linCheckbox = rootView.findViewById(R.id.lin_checkbox);
      if (linCheckbox == null) {
        id = R.id.lin_checkbox;
        break missingId;
      }
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // Casting to ConstraintLayout throws ClassCastException for any other root type.
      return new ItemRecordBinding((ConstraintLayout) rootView, btnToEdit, checkBox, date,
          linCheckbox, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
