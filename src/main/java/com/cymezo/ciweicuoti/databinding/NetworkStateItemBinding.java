/*
 * Wraps the network_state_item layout in a holder for its LinearLayout root, a TextView, a
 * ProgressBar and a Button. The inflate overloads build the tree and hand the root to bind, which
 * resolves those three views by id in that order and throws a NullPointerException naming the
 * first missing id, so a returned holder has all three.
 */
package com.cymezo.ciweicuoti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cymezo.ciweicuoti.R;

public final class NetworkStateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button retryButton;

  private NetworkStateItemBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMsg,
      @NonNull ProgressBar progressBar, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.errorMsg = errorMsg;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkStateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkStateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView below, keeping the returned root the item itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.network_state_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkStateItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // error_msg is checked first, so a layout lacking several of these views reports error_msg.
      TextView errorMsg = rootView.findViewById(R.id.error_msg);
      if (errorMsg == null) {
        id = R.id.error_msg;
        break missingId;
      }
      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        id = R.id.progress_bar;
        break missingId;
      }
      Button retryButton = rootView.findViewById(R.id.retry_button);
      if (retryButton == null) {
        id = R.id.retry_button;
        break missingId;
      }
      // Throws ClassCastException if the root is not a LinearLayout.
      return new NetworkStateItemBinding((LinearLayout) rootView, errorMsg, progressBar,
          retryButton);
    }
    // The numeric id becomes a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
