/*
 * Binds the retail screen's layout to typed fields: an action card and its frame, four guidelines,
 * several images and five product-category images. Both inflate overloads produce a root view and
 * pass it to bind, which finds each of the fifteen required children by ID in a set order. bind
 * constructs the binding only when none is missing; otherwise it throws a NullPointerException
 * naming the first absent ID. The root is cast to ConstraintLayout, which getRoot then returns.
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

/**
 * Immutable once created. The private constructor leaves bind as the single factory, and bind
 * checks every child first.
 */
public final class FragmentRetailBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, so the layout's root element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView actionButton;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView jimmyImage;

  @NonNull
  public final ImageView learnMoreImage;

  @NonNull
  public final ImageView productCategory1;

  @NonNull
  public final ImageView productCategory2;

  @NonNull
  public final ImageView productCategory3;

  @NonNull
  public final ImageView productCategory4;

  @NonNull
  public final ImageView productCategory5;

  @NonNull
  public final ImageView retailBackground;

  @NonNull
  public final ImageView talkBubbleImage;

  /**
   * Stores the root and children exactly as bind supplies them. No argument is checked here,
   * because bind has already rejected nulls.
   */
  private FragmentRetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView actionButton, @NonNull FrameLayout actionLayout,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull ImageView jimmyImage,
      @NonNull ImageView learnMoreImage, @NonNull ImageView productCategory1,
      @NonNull ImageView productCategory2, @NonNull ImageView productCategory3,
      @NonNull ImageView productCategory4, @NonNull ImageView productCategory5,
      @NonNull ImageView retailBackground, @NonNull ImageView talkBubbleImage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionLayout = actionLayout;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.jimmyImage = jimmyImage;
    this.learnMoreImage = learnMoreImage;
    this.productCategory1 = productCategory1;
    this.productCategory2 = productCategory2;
    this.productCategory3 = productCategory3;
    this.productCategory4 = productCategory4;
    this.productCategory5 = productCategory5;
    this.retailBackground = retailBackground;
    this.talkBubbleImage = talkBubbleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root carries no container layout parameters. Delegates to
   * the three-argument overload with attachment off.
   */
  @NonNull
  public static FragmentRetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only for layout parameters, since attachToRoot is false. The
   * root is attached manually afterwards when attachToParent is set, then bound.
   */
  @NonNull
  public static FragmentRetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_retail, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child under rootView in a fixed order, stopping at the first ID that
   * is not found. rootView itself is not matched, so the IDs must be on its descendants.
   */
  @NonNull
  public static FragmentRetailBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it names the ID that failed. The
    // exception message is built from that value.
    int id;
    // A break here skips straight to building the error message. Only a complete set of lookups
    // reaches the return.
    missingId: {
      id = R.id.action_button;
      MaterialCardView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_layout;
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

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

      id = R.id.jimmy_image;
      ImageView jimmyImage = ViewBindings.findChildViewById(rootView, id);
      if (jimmyImage == null) {
        break missingId;
      }

      id = R.id.learn_more_image;
      ImageView learnMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreImage == null) {
        break missingId;
      }

      // The five product-category images are looked up one by one. If product_category_3 is
      // missing, for example, categories 4 and 5 are never searched.
      id = R.id.product_category_1;
      ImageView productCategory1 = ViewBindings.findChildViewById(rootView, id);
      if (productCategory1 == null) {
        break missingId;
      }

      id = R.id.product_category_2;
      ImageView productCategory2 = ViewBindings.findChildViewById(rootView, id);
      if (productCategory2 == null) {
        break missingId;
      }

      id = R.id.product_category_3;
      ImageView productCategory3 = ViewBindings.findChildViewById(rootView, id);
      if (productCategory3 == null) {
        break missingId;
      }

      id = R.id.product_category_4;
      ImageView productCategory4 = ViewBindings.findChildViewById(rootView, id);
      if (productCategory4 == null) {
        break missingId;
      }

      id = R.id.product_category_5;
      ImageView productCategory5 = ViewBindings.findChildViewById(rootView, id);
      if (productCategory5 == null) {
        break missingId;
      }

      id = R.id.retail_background;
      ImageView retailBackground = ViewBindings.findChildViewById(rootView, id);
      if (retailBackground == null) {
        break missingId;
      }

      id = R.id.talk_bubble_image;
      ImageView talkBubbleImage = ViewBindings.findChildViewById(rootView, id);
      if (talkBubbleImage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout, even after every
      // child has been found.
      return new FragmentRetailBinding((ConstraintLayout) rootView, actionButton, actionLayout,
          guideline1, guideline2, guideline3, guideline4, jimmyImage, learnMoreImage,
          productCategory1, productCategory2, productCategory3, productCategory4, productCategory5,
          retailBackground, talkBubbleImage);
    }
    // For example, a missing talk_bubble_image gives "Missing required view with ID:
    // my.com.elvirio:id/talk_bubble_image".
    String missingId = rootView.getResources().getResourceName(id);
    // Reports just the first missing view. For example, with both jimmy_image and
    // retail_background absent, the message names jimmy_image.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
