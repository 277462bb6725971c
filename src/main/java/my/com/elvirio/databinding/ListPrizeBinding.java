/*
 * Holds typed references to the views of the list_prize layout: the root card and four text views
 * for contest name, draw period, prize and QR code id. Both inflate overloads build the tree and
 * pass it to bind. bind looks up each text view by id and fills the private constructor. A missing
 * view ends in a NullPointerException that names it.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import my.com.elvirio.R;

public final class ListPrizeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView contestName;

  @NonNull
  public final TextView drawPeriod;

  @NonNull
  public final TextView prize;

  @NonNull
  public final TextView qrCodeId;

  private ListPrizeBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull TextView contestName, @NonNull TextView drawPeriod, @NonNull TextView prize,
      @NonNull TextView qrCodeId) {
    this.rootView = rootView;
    this.card = card;
    this.contestName = contestName;
    this.drawPeriod = drawPeriod;
    this.prize = prize;
    this.qrCodeId = qrCodeId;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPrizeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up last, so the error names the first missing view, in the
    // order contest_name, draw_period, prize, qr_code_id.
    missingId: {
      // card is not looked up: it is the root itself, so card and getRoot() return the same
      // object. A root that is not a MaterialCardView throws ClassCastException here, before any
      // lookup runs.
      MaterialCardView card = (MaterialCardView) rootView;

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

      return new ListPrizeBinding((MaterialCardView) rootView, card, contestName, drawPeriod, prize,
          qrCodeId);
    }
    // Reached only by a break; getResourceName turns the numeric id back into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
