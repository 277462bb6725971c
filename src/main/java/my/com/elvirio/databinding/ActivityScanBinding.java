/*
 * Binds the five required views of the activity_scan layout, including a barcode scanner view from
 * the journeyapps library, to final fields. inflate inflates R.layout.activity_scan and passes the
 * root to bind. bind looks up each id in order and throws naming the first missing one; otherwise
 * it builds the unchanging binding around a ConstraintLayout root.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import my.com.elvirio.R;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final RelativeLayout blocker;

  @NonNull
  public final ImageView tickImage;

  @NonNull
  public final MaterialButton torchButton;

  /**
   * A DecoratedBarcodeView held by reference only; starting, pausing or decoding with it is left
   * to the caller.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivityScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull RelativeLayout blocker,
      @NonNull ImageView tickImage, @NonNull MaterialButton torchButton,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.blocker = blocker;
    this.tickImage = tickImage;
    this.torchButton = torchButton;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so the root's layout params come from it, while attaching waits for the
    // check below. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // id tracks the lookup in progress, so after a break it names the first absent view in this
    // order.
    missingId: {
      id = R.id.back_button;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.blocker;
      RelativeLayout blocker = ViewBindings.findChildViewById(rootView, id);
      if (blocker == null) {
        break missingId;
      }

      id = R.id.tick_image;
      ImageView tickImage = ViewBindings.findChildViewById(rootView, id);
      if (tickImage == null) {
        break missingId;
      }

      id = R.id.torch_button;
      MaterialButton torchButton = ViewBindings.findChildViewById(rootView, id);
      if (torchButton == null) {
        break missingId;
      }

      // Searched only among rootView's descendants. A view with this id of another class throws
      // ClassCastException on this assignment rather than reaching the error path.
      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // all five lookups succeed.
      return new ActivityScanBinding((ConstraintLayout) rootView, backButton, blocker, tickImage,
          torchButton, zxingBarcodeScanner);
    }
    // If only R.id.torch_button is absent, the message ends with a name such as
    // my.com.elvirio:id/torch_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
