/*
 * Holds typed references to the views of the list_redemption_prize layout: two text views for a
 * prize's name and points, and a MaterialButton for redeeming. The root is a MaterialCardView.
 * Both inflate overloads build the tree and pass it to bind, and bind looks up each child by id in
 * turn. The holder only exposes the button; it sets no listeners, so click handling stays with the
 * caller.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import my.com.elvirio.R;

public final class ListRedemptionPrizeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView prizeName;

  @NonNull
  public final TextView prizePoint;

  @NonNull
  public final MaterialButton redeem;

  private ListRedemptionPrizeBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView prizeName, @NonNull TextView prizePoint, @NonNull MaterialButton redeem) {
    this.rootView = rootView;
    this.prizeName = prizeName;
    this.prizePoint = prizePoint;
    this.redeem = redeem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRedemptionPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRedemptionPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true adds it by hand and so needs a non-null parent.
    View root = inflater.inflate(R.layout.list_redemption_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRedemptionPrizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.prize_name;
      TextView prizeName = ViewBindings.findChildViewById(rootView, id);
      if (prizeName == null) {
        break missingId;
      }

      id = R.id.prize_point;
      TextView prizePoint = ViewBindings.findChildViewById(rootView, id);
      if (prizePoint == null) {
        break missingId;
      }

      id = R.id.redeem;
      // The MaterialButton type is checked only at this assignment, so a view with id redeem of
      // another class throws ClassCastException.
      MaterialButton redeem = ViewBindings.findChildViewById(rootView, id);
      if (redeem == null) {
        break missingId;
      }

      // Built only when all three views were found; the root cast needs a MaterialCardView.
      return new ListRedemptionPrizeBinding((MaterialCardView) rootView, prizeName, prizePoint,
          redeem);
    }
    // id still holds the lookup that failed, so the exception names the first missing view, in the
    // order prize_name, prize_point, redeem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
