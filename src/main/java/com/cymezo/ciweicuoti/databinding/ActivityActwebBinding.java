/*
 * Binds the activity_actweb layout to typed fields. inflate builds the view tree and passes its
 * root to bind, which finds five views by id in a fixed order and returns an instance holding them
 * with the root. Any null lookup aborts with a NullPointerException naming that id, and the root
 * must be a ConstraintLayout.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityActwebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final TextView barTitle;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final Toolbar toolbar2;

  /**
   * Typed as the WebView from com.tencent.smtt.sdk rather than android.webkit.WebView, so the view
   * under web_view must be that class for the assignment in bind to succeed.
   */
  @NonNull
  public final WebView webView;

  private ActivityActwebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull TextView barTitle, @NonNull ImageButton share, @NonNull Toolbar toolbar2,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.back = back;
    this.barTitle = barTitle;
    this.share = share;
    this.toolbar2 = toolbar2;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActwebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the parent only lends layout params;
    // addView below attaches when asked and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_actweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActwebBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out keeps id at the failed lookup and skips the return. If back and bar_title exist
    // but share does not, the message names share's resource.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.bar_title;
      TextView barTitle = rootView.findViewById(R.id.bar_title);
      if (barTitle == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = rootView.findViewById(R.id.share);
      if (share == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(R.id.toolbar2);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all five lookups have succeeded; a non-ConstraintLayout root fails here
      // with ClassCastException.
      return new ActivityActwebBinding((ConstraintLayout) rootView, back, barTitle, share, toolbar2,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
