/*
 * Binds the list_entry layout, a MaterialCardView holding five TextViews for date, draw period,
 * product, QR id and title. inflate creates the card and passes it to bind, which finds each
 * TextView below it in a fixed order and throws on the first one missing. Because every field is a
 * TextView, the ids in bind and the argument order in the constructor call are what keep each
 * field on its own view.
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

/**
 * getRoot returns the card itself, so the inflated root is the MaterialCardView and not a wrapper
 * around it.
 */
public final class ListEntryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView drawPeriod;

  @NonNull
  public final TextView product;

  @NonNull
  public final TextView qrId;

  @NonNull
  public final TextView title;

  private ListEntryBinding(@NonNull MaterialCardView rootView, @NonNull TextView date,
      @NonNull TextView drawPeriod, @NonNull TextView product, @NonNull TextView qrId,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.drawPeriod = drawPeriod;
    this.product = product;
    this.qrId = qrId;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the card layout params from parent while
    // returning the card; it joins parent only through addView below.
    View root = inflater.inflate(R.layout.list_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEntryBinding bind(@NonNull View rootView) {
    // Set before each lookup; for a card missing qr_id the fourth check breaks and the message
    // names qr_id.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.draw_period;
      TextView drawPeriod = ViewBindings.findChildViewById(rootView, id);
      if (drawPeriod == null) {
        break missingId;
      }

      id = R.id.product;
      TextView product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.qr_id;
      TextView qrId = ViewBindings.findChildViewById(rootView, id);
      if (qrId == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must follow the constructor, as all five views are TextViews; a root that
      // is not a MaterialCardView fails the cast.
      return new ListEntryBinding((MaterialCardView) rootView, date, drawPeriod, product, qrId,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
