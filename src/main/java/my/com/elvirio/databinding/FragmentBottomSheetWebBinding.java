/*
 * Binds fragment_bottom_sheet_web: a WebView, a linear progress indicator, a progress frame, a
 * no-network frame and a cancel button inside a LinearLayout root. inflate produces the tree and
 * passes its root to bind, which checks five ids in a fixed order and builds the binding only
 * after all are found. A binding exists only in complete form: any missing id throws before the
 * constructor runs.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import my.com.elvirio.R;

/**
 * Typed references to the views of fragment_bottom_sheet_web. The root is a LinearLayout.
 */
public final class FragmentBottomSheetWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final FrameLayout noNetworkFrame;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final WebView webView;

  private FragmentBottomSheetWebBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull FrameLayout noNetworkFrame,
      @NonNull LinearProgressIndicator progressBar, @NonNull FrameLayout progressFrame,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.noNetworkFrame = noNetworkFrame;
    this.progressBar = progressBar;
    this.progressFrame = progressFrame;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a parentless, detached inflate.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false returns the layout root with layout params made
    // by parent; it joins parent only through addView below.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetWebBinding bind(@NonNull View rootView) {
    // Set before every lookup so the break path can report which view was absent, e.g. a layout
    // without web_view breaks at the fifth check with id equal to R.id.web_view.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.no_network_frame;
      FrameLayout noNetworkFrame = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkFrame == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_frame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // noNetworkFrame and progressFrame are both FrameLayouts, so their positions here must match
      // the constructor exactly or the two frames would be bound the wrong way round without a
      // compile error.
      return new FragmentBottomSheetWebBinding((LinearLayout) rootView, cancelButton,
          noNetworkFrame, progressBar, progressFrame, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
