/*
 * Inflates the manufacture layout and binds its clickable card, inner background layout, eight
 * guidelines and four images to typed fields. The inflate overloads delegate to bind, which looks
 * up every child by id in a fixed order and fails on the first absent one. The root is a
 * FrameLayout, held privately and returned by getRoot; unlike the lucky-draw binding, the inner
 * ConstraintLayout is found by id, not taken from the root. No state beyond these view references
 * is kept.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import my.com.elvirio.R;

public final class FragmentManufactureBinding implements ViewBinding {
  /**
   * The top-level FrameLayout that bind received; getRoot returns this, not the background
   * ConstraintLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A MaterialCardView, not a button widget, so any click handling is set on the card view itself.
   */
  @NonNull
  public final MaterialCardView actionButton;

  /**
   * A child found by id under the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout background;

  /**
   * Each of the eight guidelines is a separate required view; if any one is missing, bind throws.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final ImageView jimmyImage;

  @NonNull
  public final ImageView laser;

  @NonNull
  public final ImageView learnMoreImage;

  @NonNull
  public final ImageView rice1;

  /**
   * Private; reached only from bind once all fourteen child lookups have returned views.
   */
  private FragmentManufactureBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView actionButton, @NonNull ConstraintLayout background,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull Guideline guideline8, @NonNull ImageView jimmyImage,
      @NonNull ImageView laser, @NonNull ImageView learnMoreImage, @NonNull ImageView rice1) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.background = background;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.jimmyImage = jimmyImage;
    this.laser = laser;
    this.learnMoreImage = learnMoreImage;
    this.rice1 = rice1;
  }

  /**
   * Same object on every call, the FrameLayout passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): no parent params and no attachment.
   */
  @NonNull
  public static FragmentManufactureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static FragmentManufactureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own FrameLayout root, which bind
    // casts; attaching happens below instead.
    View root = inflater.inflate(R.layout.fragment_manufacture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws instead of returning a partial binding, so every field of a returned instance refers to
   * a view.
   */
  @NonNull
  public static FragmentManufactureBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // The id variable is set just before each lookup, so after a break it still holds the id that
    // was not found.
    missingId: {
      id = R.id.action_button;
      MaterialCardView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.background;
      ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Guidelines are checked from guideline_1 through guideline_8 in order; if guideline_3 and
      // guideline_6 are both absent, only guideline_3 is reported.
      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline_3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline_4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline_5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline_6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline_7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline_8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.jimmy_image;
      ImageView jimmyImage = ViewBindings.findChildViewById(rootView, id);
      if (jimmyImage == null) {
        break missingId;
      }

      id = R.id.laser;
      ImageView laser = ViewBindings.findChildViewById(rootView, id);
      if (laser == null) {
        break missingId;
      }

      id = R.id.learn_more_image;
      ImageView learnMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreImage == null) {
        break missingId;
      }

      id = R.id.rice_1;
      ImageView rice1 = ViewBindings.findChildViewById(rootView, id);
      if (rice1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a FrameLayout, even after
      // every child was found.
      return new FragmentManufactureBinding((FrameLayout) rootView, actionButton, background,
          guideline1, guideline2, guideline3, guideline4, guideline5, guideline6, guideline7,
          guideline8, jimmyImage, laser, learnMoreImage, rice1);
    }
    // getResourceName returns the full package:type/entry name, for example
    // my.com.elvirio:id/laser when the laser view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
