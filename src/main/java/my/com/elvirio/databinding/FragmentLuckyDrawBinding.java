/*
 * Inflates the lucky-draw layout and binds its buttons, images, card, guideline and text to typed
 * fields. The inflate overloads delegate to bind, which looks up each child by id in order and
 * stops at the first one that is absent. The root ConstraintLayout is stored twice, as the private
 * root returned by getRoot and as the public fragmentFrame field. No state is kept besides these
 * view references.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import my.com.elvirio.R;

public final class FragmentLuckyDrawBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very object also exposed as fragmentFrame.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blocker;

  @NonNull
  public final ImageView cardImage;

  /**
   * Not looked up by id: bind assigns the root view itself, so this is always the same instance
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout fragmentFrame;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final MaterialButton profileButton;

  @NonNull
  public final TextView pullCardText;

  @NonNull
  public final MaterialCardView qrCard;

  @NonNull
  public final ImageView rice1;

  @NonNull
  public final ImageView riceBackground;

  @NonNull
  public final MaterialButton scanButton;

  @NonNull
  public final MaterialButton winnerButton;

  /**
   * Private; only bind calls it, after all id lookups have succeeded.
   */
  private FragmentLuckyDrawBinding(@NonNull ConstraintLayout rootView, @NonNull View blocker,
      @NonNull ImageView cardImage, @NonNull ConstraintLayout fragmentFrame,
      @NonNull ImageView gameIcon, @NonNull Guideline guideline1,
      @NonNull MaterialButton profileButton, @NonNull TextView pullCardText,
      @NonNull MaterialCardView qrCard, @NonNull ImageView rice1, @NonNull ImageView riceBackground,
      @NonNull MaterialButton scanButton, @NonNull MaterialButton winnerButton) {
    this.rootView = rootView;
    this.blocker = blocker;
    this.cardImage = cardImage;
    this.fragmentFrame = fragmentFrame;
    this.gameIcon = gameIcon;
    this.guideline1 = guideline1;
    this.profileButton = profileButton;
    this.pullCardText = pullCardText;
    this.qrCard = qrCard;
    this.rice1 = rice1;
    this.riceBackground = riceBackground;
    this.scanButton = scanButton;
    this.winnerButton = winnerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root has no parent layout params.
   */
  @NonNull
  public static FragmentLuckyDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static FragmentLuckyDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root instead of the parent, which
    // bind must cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_lucky_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with an exception naming the first missing child rather than returning a binding with
   * null fields.
   */
  @NonNull
  public static FragmentLuckyDrawBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Each lookup writes id before searching, so after a break the id left behind is the one whose
    // view was missing.
    missingId: {
      id = R.id.blocker;
      View blocker = ViewBindings.findChildViewById(rootView, id);
      if (blocker == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      // The root is taken by casting instead of by id, so it can never be reported as missing; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout fragmentFrame = (ConstraintLayout) rootView;

      id = R.id.game_icon;
      ImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.profile_button;
      MaterialButton profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.pull_card_text;
      TextView pullCardText = ViewBindings.findChildViewById(rootView, id);
      if (pullCardText == null) {
        break missingId;
      }

      id = R.id.qr_card;
      MaterialCardView qrCard = ViewBindings.findChildViewById(rootView, id);
      if (qrCard == null) {
        break missingId;
      }

      id = R.id.rice_1;
      ImageView rice1 = ViewBindings.findChildViewById(rootView, id);
      if (rice1 == null) {
        break missingId;
      }

      id = R.id.rice_background;
      ImageView riceBackground = ViewBindings.findChildViewById(rootView, id);
      if (riceBackground == null) {
        break missingId;
      }

      id = R.id.scan_button;
      MaterialButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.winner_button;
      MaterialButton winnerButton = ViewBindings.findChildViewById(rootView, id);
      if (winnerButton == null) {
        break missingId;
      }

      // The root is cast again for the private field; it refers to the same object as
      // fragmentFrame.
      return new FragmentLuckyDrawBinding((ConstraintLayout) rootView, blocker, cardImage,
          fragmentFrame, gameIcon, guideline1, profileButton, pullCardText, qrCard, rice1,
          riceBackground, scanButton, winnerButton);
    }
    // For example, if card_image is absent, id still holds R.id.card_image, and getResourceName
    // yields its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
