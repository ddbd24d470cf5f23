/*
 * Binds the activity_printselect layout, whose root is a DrawerLayout rather than a
 * ConstraintLayout, so getRoot returns that DrawerLayout and bind casts to it. The holder carries
 * twelve children, among them a RecyclerView, a SwipeRefreshLayout, an appcompat Toolbar, a
 * ConstraintLayout under content_container and the app's own DropDownMenu. inflate leads to bind,
 * which checks the ids in declaration order. bind returns the holder only when every id resolves,
 * and otherwise throws a NullPointerException naming the first missing id.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.cymezo.ciweicuoti.ui.dropdownmenu.DropDownMenu;

public final class ActivityPrintselectBinding implements ViewBinding {
  /**
   * Typed as DrawerLayout, so code written against the ConstraintLayout roots of the other
   * bindings cannot take this getRoot result unchanged.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final CheckBox checkAll;

  /**
   * This ConstraintLayout is a child, separate from the root; it is looked up like any other child
   * and must carry the content_container id.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextView delete;

  @NonNull
  public final DropDownMenu dropdownMenu;

  @NonNull
  public final RecyclerView recyclerPrint;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * Typed as the appcompat Toolbar, unlike the AppBarLayout under the same id in
   * ActivityPrintPreviewBinding; each binding searches only its own tree.
   */
  @NonNull
  public final Toolbar toolbar2;

  private ActivityPrintselectBinding(@NonNull DrawerLayout rootView, @NonNull ImageButton back,
      @NonNull Button btnChange, @NonNull ImageButton btnDelete, @NonNull Button btnPrint,
      @NonNull CheckBox checkAll, @NonNull ConstraintLayout contentContainer,
      @NonNull TextView delete, @NonNull DropDownMenu dropdownMenu,
      @NonNull RecyclerView recyclerPrint, @NonNull RelativeLayout relativeLayout,
      @NonNull SwipeRefreshLayout swipe, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.back = back;
    this.btnChange = btnChange;
    this.btnDelete = btnDelete;
    this.btnPrint = btnPrint;
    this.checkAll = checkAll;
    this.contentContainer = contentContainer;
    this.delete = delete;
    this.dropdownMenu = dropdownMenu;
    this.recyclerPrint = recyclerPrint;
    this.relativeLayout = relativeLayout;
    this.swipe = swipe;
    this.toolbar2 = toolbar2;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the DrawerLayout given to bind.
   */
  @NonNull
  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated DrawerLayout itself is returned; the parent, when
    // given, only shapes its LayoutParams until addView below.
    View root = inflater.inflate(R.layout.activity_printselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintselectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // back is checked first. If back is present but btn_change is missing, the break leaves id
      // at R.id.btn_change, the exception names it, and the later ten lookups never run.
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_change;
      Button btnChange = rootView.findViewById(id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_print;
      Button btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.check_all;
      CheckBox checkAll = rootView.findViewById(id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.dropdown_menu;
      // The view declared under dropdown_menu must be a DropDownMenu, or the assignment throws
      // ClassCastException before the null check.
      DropDownMenu dropdownMenu = rootView.findViewById(id);
      if (dropdownMenu == null) {
        break missingId;
      }

      id = R.id.recycler_print;
      RecyclerView recyclerPrint = rootView.findViewById(id);
      if (recyclerPrint == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.swipe;
      // The SwipeRefreshLayout is checked after the RecyclerView, so when both are missing the
      // message names recycler_print.
      SwipeRefreshLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      // The cast to DrawerLayout runs only after all twelve children are found, so a tree with
      // another top-level type fails here with ClassCastException.
      return new ActivityPrintselectBinding((DrawerLayout) rootView, back, btnChange, btnDelete,
          btnPrint, checkAll, contentContainer, delete, dropdownMenu, recyclerPrint, relativeLayout,
          swipe, toolbar2);
    }
    // Reached only through a break, so id always names a child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
