/*
 * Binds the activity_web layout, resolving five views by id in a fixed order and keeping them in
 * final fields for use after inflation. Both inflate overloads finish in bind, which throws a
 * NullPointerException naming the first id it cannot find. The web view field uses the WebView
 * class from the com.tencent.smtt.sdk package, not the platform android.webkit one.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cymezo.ciweicuoti.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final TextView barTitle;

  /**
   * Same id name as the share Button in the coupon dialog bindings, but bound here as an
   * ImageButton, so the element in activity_web must be of that class.
   */
  @NonNull
  public final ImageButton share;

  @NonNull
  public final AppBarLayout toolbar2;

  /**
   * The element with id webView must be an instance of the imported WebView class; an
   * android.webkit.WebView in its place makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final WebView webView;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull TextView barTitle, @NonNull ImageButton share, @NonNull AppBarLayout toolbar2,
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
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the new root rather than the parent; a non-null
    // parent only supplies LayoutParams until addView runs below.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception can report which id was absent.
    int id;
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
      AppBarLayout toolbar2 = rootView.findViewById(R.id.toolbar2);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.webView;
      // Looked up last, so a missing webView is reported only after back, bar_title, share and
      // toolbar2 have all been found.
      WebView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebBinding((ConstraintLayout) rootView, back, barTitle, share, toolbar2,
          webView);
    }
    // Reached only through a break, when id still holds the value set just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
