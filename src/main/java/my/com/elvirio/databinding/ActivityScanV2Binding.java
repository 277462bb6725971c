/*
 * Binds the five required views of the activity_scan_v2 layout to final fields, with its scanner
 * slot typed as an imported ScannerView class. inflate inflates R.layout.activity_scan_v2 and
 * hands the root to bind. bind resolves each id in a fixed order and throws naming the first
 * absent one; otherwise it wraps the views together with the ConstraintLayout root.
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

import my.com.elvirio.R;
import my.com.jallevo.qrscanner.ScannerView;

public final class ActivityScanV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final RelativeLayout blocker;

  /**
   * Only the ScannerView reference is kept; this class configures nothing on it.
   */
  @NonNull
  public final ScannerView scanner;

  @NonNull
  public final ImageView tickImage;

  @NonNull
  public final MaterialButton torchButton;

  private ActivityScanV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull RelativeLayout blocker,
      @NonNull ScannerView scanner, @NonNull ImageView tickImage,
      @NonNull MaterialButton torchButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.blocker = blocker;
    this.scanner = scanner;
    this.tickImage = tickImage;
    this.torchButton = torchButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from it. The addView
    // below then attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run back_button, blocker, scanner, tick_image, torch_button. When several are
    // missing, only the earliest in that order is reported.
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

      // A view with this id that is not a ScannerView throws ClassCastException on this assignment
      // rather than reaching the error below.
      id = R.id.scanner;
      ScannerView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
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

      // The root is cast to ConstraintLayout only once all lookups pass; any other root type
      // throws ClassCastException.
      return new ActivityScanV2Binding((ConstraintLayout) rootView, backButton, blocker, scanner,
          tickImage, torchButton);
    }
    // For a missing R.id.scanner, getResourceName yields a name such as my.com.elvirio:id/scanner,
    // and the thrown NullPointerException carries it after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
