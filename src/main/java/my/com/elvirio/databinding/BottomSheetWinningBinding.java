/*
 * Gives typed access to a bottom sheet of six text views and a cancel button. inflate hands the
 * inflated root to bind, which finds each child by id in a fixed order and throws at the first one
 * absent. Only then does it build a holder whose final fields stay bound to those views.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import my.com.elvirio.R;

/**
 * Holds the views of the bottom_sheet_winning layout, rooted at a LinearLayout.
 */
public final class BottomSheetWinningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The six text views are typed as TextView, so any TextView subclass placed under these ids,
   * such as a Material text view, binds as well.
   */
  @NonNull
  public final TextView contestName;

  @NonNull
  public final TextView drawPeriod;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView prize;

  @NonNull
  public final TextView qrCodeId;

  @NonNull
  public final TextView status;

  private BottomSheetWinningBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView contestName,
      @NonNull TextView drawPeriod, @NonNull TextView message, @NonNull TextView prize,
      @NonNull TextView qrCodeId, @NonNull TextView status) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contestName = contestName;
    this.drawPeriod = drawPeriod;
    this.message = message;
    this.prize = prize;
    this.qrCodeId = qrCodeId;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root comes back unattached and without the layout_ attributes of
   * its XML root.
   */
  @NonNull
  public static BottomSheetWinningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root. attachToParent only controls the addView call, which
   * requires a non-null parent.
   */
  @NonNull
  public static BottomSheetWinningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_winning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetWinningBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves the failing one in id. Example:
    // with qr_code_id absent, five lookups pass, id equals R.id.qr_code_id, and the message ends
    // in id/qr_code_id. status is never searched.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contest_name;
      TextView contestName = ViewBindings.findChildViewById(rootView, id);
      if (contestName == null) {
        break missingId;
      }

      id = R.id.draw_period;
      TextView drawPeriod = ViewBindings.findChildViewById(rootView, id);
      if (drawPeriod == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.prize;
      TextView prize = ViewBindings.findChildViewById(rootView, id);
      if (prize == null) {
        break missingId;
      }

      id = R.id.qr_code_id;
      TextView qrCodeId = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeId == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The cast of rootView waits until all seven children are found, so a root that is not a
      // LinearLayout throws ClassCastException here.
      return new BottomSheetWinningBinding((LinearLayout) rootView, cancelButton, contestName,
          drawPeriod, message, prize, qrCodeId, status);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
