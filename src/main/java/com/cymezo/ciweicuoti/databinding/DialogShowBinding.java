/*
 * Holds typed references to the four linear layouts inside the dialog_show layout, whose root is a
 * ConstraintLayout. A caller gets an instance from inflate, which builds the view tree and hands
 * it to bind, or calls bind directly on a tree inflated elsewhere. bind resolves every child by ID
 * before the constructor runs, so a returned binding never holds a null field.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class DialogShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linMore;

  @NonNull
  public final LinearLayout linPyq;

  @NonNull
  public final LinearLayout linQq;

  @NonNull
  public final LinearLayout linWx;

  /**
   * Private, so bind is the only way to build an instance, and it passes in only views it has
   * already checked are non-null.
   */
  private DialogShowBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout linMore,
      @NonNull LinearLayout linPyq, @NonNull LinearLayout linQq, @NonNull LinearLayout linWx) {
    this.rootView = rootView;
    this.linMore = linMore;
    this.linPyq = linPyq;
    this.linQq = linQq;
    this.linWx = linWx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when the caller asks to attach, so the
    // parent only supplies layout parameters at this point. Attaching happens by hand on the next
    // lines, and in that case parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.lin_more;
      LinearLayout linMore = rootView.findViewById(id);
      if (linMore == null) {
        break missingId;
      }

      id = R.id.lin_pyq;
      LinearLayout linPyq = rootView.findViewById(id);
      if (linPyq == null) {
        break missingId;
      }

      id = R.id.lin_qq;
      LinearLayout linQq = rootView.findViewById(id);
      if (linQq == null) {
        break missingId;
      }

      id = R.id.lin_wx;
      LinearLayout linWx = rootView.findViewById(id);
      if (linWx == null) {
        break missingId;
      }

      return new DialogShowBinding((ConstraintLayout) rootView, linMore, linPyq, linQq, linWx);
    }
    // id still holds the ID that failed. For example, if the lin_pyq lookup returned null, id is
    // R.id.lin_pyq and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
