/*
 * Gives typed access to the views of the activity_changename layout. inflate builds the tree and
 * passes its root to bind. bind looks up seven ids in order and reuses the root itself as the
 * constraintLayout3 field. It throws a NullPointerException naming the first id it cannot find,
 * and a ClassCastException if the root is not a ConstraintLayout.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class ActivityChangenameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView btnUpname;

  /**
   * This is the same object as rootView: bind assigns the root here rather than looking up a child
   * by id.
   */
  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final EditText edName;

  @NonNull
  public final LinearLayout lin;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView tv;

  private ActivityChangenameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull ImageButton btnClose, @NonNull TextView btnUpname,
      @NonNull ConstraintLayout constraintLayout3, @NonNull EditText edName,
      @NonNull LinearLayout lin, @NonNull Toolbar toolbar2, @NonNull TextView tv) {
    this.rootView = rootView;
    this.back = back;
    this.btnClose = btnClose;
    this.btnUpname = btnUpname;
    this.constraintLayout3 = constraintLayout3;
    this.edName = edName;
    this.lin = lin;
    this.toolbar2 = toolbar2;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so that parent only supplies layout params; addView below attaches,
    // and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_changename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangenameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break skips the constructor and falls to the throw, with id still set to the failed
    // lookup. If back and btn_close are found but btn_upname is not, btn_upname is reported and no
    // later id is checked.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_upname;
      TextView btnUpname = rootView.findViewById(R.id.btn_upname);
      if (btnUpname == null) {
        break missingId;
      }

      // There is no lookup and no change to id here. Because the root is cast at this point, a
      // non-ConstraintLayout root throws ClassCastException before ed_name is looked up.
      ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView;

      id = R.id.ed_name;
      EditText edName = rootView.findViewById(R.id.ed_name);
      if (edName == null) {
        break missingId;
      }

      id = R.id.lin;
      LinearLayout lin = rootView.findViewById(R.id.lin);
      if (lin == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(R.id.toolbar2);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(R.id.tv);
      if (tv == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point, so every argument is non-null.
      return new ActivityChangenameBinding((ConstraintLayout) rootView, back, btnClose, btnUpname,
          constraintLayout3, edName, lin, toolbar2, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
