/*
 * Binds the six required views of the activity_shotedit_next layout, including two separate
 * RecyclerViews, a save button and an androidx Toolbar. inflate creates the layout without
 * attaching it, optionally adds it to a parent, and passes the root to bind. bind looks up each ID
 * in turn, stops at the first one missing and throws with its resource name. Otherwise it passes
 * all six views to the private constructor.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class ActivityShoteditNextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RecyclerView recyclerSubject;

  @NonNull
  public final RecyclerView recyclerSubjectNone;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView tv2;

  private ActivityShoteditNextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton back, @NonNull Button btnSave,
      @NonNull RecyclerView recyclerSubject, @NonNull RecyclerView recyclerSubjectNone,
      @NonNull Toolbar toolbar2, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.back = back;
    this.btnSave = btnSave;
    this.recyclerSubject = recyclerSubject;
    this.recyclerSubjectNone = recyclerSubjectNone;
    this.toolbar2 = toolbar2;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoteditNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoteditNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; attaching
    // is done by the explicit addView below when asked.
    View root = inflater.inflate(R.layout.activity_shotedit_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoteditNextBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed; a null result breaks out of this block at once, so later
    // IDs are never checked, and id identifies the first missing view.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.recyclerSubject;
      RecyclerView recyclerSubject = rootView.findViewById(id);
      if (recyclerSubject == null) {
        break missingId;
      }

      id = R.id.recyclerSubjectNone;
      // recyclerSubject and recyclerSubjectNone have distinct IDs and are found independently;
      // either one missing stops the binding.
      RecyclerView recyclerSubjectNone = rootView.findViewById(id);
      if (recyclerSubjectNone == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException after all lookups have passed.
      return new ActivityShoteditNextBinding((ConstraintLayout) rootView, back, btnSave,
          recyclerSubject, recyclerSubjectNone, toolbar2, tv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
