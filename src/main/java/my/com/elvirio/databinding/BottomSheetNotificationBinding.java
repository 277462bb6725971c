/*
 * Binds the bottom_sheet_notification layout: three text views, a cancel button and a progress
 * frame under a FrameLayout root. Instances come only from bind, which is called directly or
 * through either inflate overload. bind checks all five ids before the private constructor runs.
 * The binding only holds references to the views and writes nothing to them, so filling title,
 * description and datetime is left to callers.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import my.com.elvirio.R;

/**
 * Holds the views of the bottom_sheet_notification layout, rooted at a FrameLayout.
 */
public final class BottomSheetNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * datetime is a plain TextView; nothing here converts a date or time value to text, so any
   * formatting happens in callers.
   */
  @NonNull
  public final TextView datetime;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final TextView title;

  private BottomSheetNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView datetime,
      @NonNull TextView description, @NonNull FrameLayout progressFrame, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.datetime = datetime;
    this.description = description;
    this.progressFrame = progressFrame;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent supplies layout parameters and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order cancel_button, datetime, description, progress_frame, title. If only
    // title is absent, every earlier lookup succeeds, id ends as R.id.title, and the thrown
    // message names title.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.datetime;
      TextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.progress_frame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type fails here with
      // ClassCastException after every child was found.
      return new BottomSheetNotificationBinding((FrameLayout) rootView, cancelButton, datetime,
          description, progressFrame, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
