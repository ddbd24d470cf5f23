/*
 * Binds the main screen's layout, whose root is a DrawerLayout, to typed view references. The
 * inflate methods build the tree from R.layout.activity_main and pass its root to bind. bind looks
 * up 23 children by ID and treats the root itself as the drawer field, then hands all of them to
 * the private constructor. Any missing ID aborts with an exception naming it, so a returned
 * instance has no null fields. getRoot and drawerLayout return the same object.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.cymezo.ciweicuoti.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot as a DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout btnInput;

  @NonNull
  public final RelativeLayout btnPrint;

  @NonNull
  public final ImageView btnTip;

  @NonNull
  public final Button btnVip;

  @NonNull
  public final ImageView btnWebShare;

  /**
   * Holds the same object as rootView rather than a child found by ID, so code may use either this
   * field or getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageButton imgActivity;

  /**
   * Typed as the RoundedImageView from the makeramen library; the XML tag for img_av must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView imgAv;

  @NonNull
  public final ImageView imgInput;

  @NonNull
  public final ImageView imgPrint;

  @NonNull
  public final LinearLayout linBtn;

  @NonNull
  public final LinearLayout linChange;

  @NonNull
  public final LinearLayout linDrop;

  @NonNull
  public final LinearLayout linRecycle;

  @NonNull
  public final LinearLayout linTip;

  @NonNull
  public final LinearLayout linVip;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ImageView nvButton;

  /**
   * Only found here, not configured; a layout manager and adapter must be set on it elsewhere
   * before it can show items.
   */
  @NonNull
  public final RecyclerView recyclerBook;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvGS;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvVip;

  /**
   * Private, so bind is the only caller and every argument has already been checked against null.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull RelativeLayout btnInput,
      @NonNull RelativeLayout btnPrint, @NonNull ImageView btnTip, @NonNull Button btnVip,
      @NonNull ImageView btnWebShare, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageButton imgActivity, @NonNull RoundedImageView imgAv, @NonNull ImageView imgInput,
      @NonNull ImageView imgPrint, @NonNull LinearLayout linBtn, @NonNull LinearLayout linChange,
      @NonNull LinearLayout linDrop, @NonNull LinearLayout linRecycle, @NonNull LinearLayout linTip,
      @NonNull LinearLayout linVip, @NonNull NavigationView navigationView,
      @NonNull ImageView nvButton, @NonNull RecyclerView recyclerBook, @NonNull LinearLayout top,
      @NonNull TextView tvChange, @NonNull TextView tvGS, @NonNull TextView tvTip,
      @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.btnInput = btnInput;
    this.btnPrint = btnPrint;
    this.btnTip = btnTip;
    this.btnVip = btnVip;
    this.btnWebShare = btnWebShare;
    this.drawerLayout = drawerLayout;
    this.imgActivity = imgActivity;
    this.imgAv = imgAv;
    this.imgInput = imgInput;
    this.imgPrint = imgPrint;
    this.linBtn = linBtn;
    this.linChange = linChange;
    this.linDrop = linDrop;
    this.linRecycle = linRecycle;
    this.linTip = linTip;
    this.linVip = linVip;
    this.navigationView = navigationView;
    this.nvButton = nvButton;
    this.recyclerBook = recyclerBook;
    this.top = top;
    this.tvChange = tvChange;
    this.tvGS = tvGS;
    this.tvTip = tvTip;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false builds the root's layout params without attaching; attaching by
    // hand below keeps the returned view as the drawer rather than parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a root that is a DrawerLayout and a tree containing every listed ID; otherwise it
   * throws ClassCastException or NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so a null result breaks out of this labeled
    // block with id naming the first missing view, and no later lookup runs.
    missingId: {
      id = R.id.btn_input;
      RelativeLayout btnInput = rootView.findViewById(id);
      if (btnInput == null) {
        break missingId;
      }

      id = R.id.btn_print;
      RelativeLayout btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_tip;
      ImageView btnTip = rootView.findViewById(id);
      if (btnTip == null) {
        break missingId;
      }

      id = R.id.btn_vip;
      Button btnVip = rootView.findViewById(id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.btn_web_share;
      ImageView btnWebShare = rootView.findViewById(id);
      if (btnWebShare == null) {
        break missingId;
      }

      // Not a lookup: the root is cast directly. If the root is not a DrawerLayout, this throws
      // ClassCastException here, after the first five lookups and before the rest.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.img_activity;
      ImageButton imgActivity = rootView.findViewById(id);
      if (imgActivity == null) {
        break missingId;
      }

      id = R.id.img_av;
      RoundedImageView imgAv = rootView.findViewById(id);
      if (imgAv == null) {
        break missingId;
      }

      id = R.id.img_input;
      ImageView imgInput = rootView.findViewById(id);
      if (imgInput == null) {
        break missingId;
      }

      id = R.id.img_print;
      ImageView imgPrint = rootView.findViewById(id);
      if (imgPrint == null) {
        break missingId;
      }

      id = R.id.lin_btn;
      LinearLayout linBtn = rootView.findViewById(id);
      if (linBtn == null) {
        break missingId;
      }

      id = R.id.lin_change;
      LinearLayout linChange = rootView.findViewById(id);
      if (linChange == null) {
        break missingId;
      }

      id = R.id.lin_drop;
      LinearLayout linDrop = rootView.findViewById(id);
      if (linDrop == null) {
        break missingId;
      }

      id = R.id.lin_recycle;
      LinearLayout linRecycle = rootView.findViewById(id);
      if (linRecycle == null) {
        break missingId;
      }

      id = R.id.lin_tip;
      LinearLayout linTip = rootView.findViewById(id);
      if (linTip == null) {
        break missingId;
      }

      id = R.id.lin_vip;
      LinearLayout linVip = rootView.findViewById(id);
      if (linVip == null) {
        break missingId;
      }

      // Example: if every ID before navigation_view resolves but this one does not, id equals
      // R.id.navigation_view when the block exits, and the exception message names it.
      id = R.id.navigation_view;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.nv_button;
      ImageView nvButton = rootView.findViewById(id);
      if (nvButton == null) {
        break missingId;
      }

      id = R.id.recycler_book;
      RecyclerView recyclerBook = rootView.findViewById(id);
      if (recyclerBook == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      // The ID tv_g_s becomes the field tvGS: each underscore-separated part is capitalised after
      // the first.
      id = R.id.tv_g_s;
      TextView tvGS = rootView.findViewById(id);
      if (tvGS == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = rootView.findViewById(id);
      if (tvVip == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed; the root is cast again because the constructor
      // takes it as a DrawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, btnInput, btnPrint, btnTip, btnVip,
          btnWebShare, drawerLayout, imgActivity, imgAv, imgInput, imgPrint, linBtn, linChange,
          linDrop, linRecycle, linTip, linVip, navigationView, nvButton, recyclerBook, top,
          tvChange, tvGS, tvTip, tvVip);
    }
    // Turns the numeric ID into its resource name so the message identifies the view in the XML.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to report the missing view, even though nothing null was
    // dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
