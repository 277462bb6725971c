/*
 * Binds the paddy-field screen's layout to typed view references, so callers reach each child
 * through a final field instead of looking it up again. Both inflate overloads end in bind, which
 * finds every required child of the root by its resource ID and builds an instance only when all
 * twenty-two are present. If a child is absent, the lookup stops at that ID and a
 * NullPointerException names it. The root must be a ConstraintLayout, because bind casts it to
 * that type.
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

import com.google.android.material.card.MaterialCardView;

import my.com.elvirio.R;

/**
 * Instances hold the root and its children and never change after construction. Because the
 * constructor is private, bind is the only way to obtain one.
 */
public final class FragmentPaddyFieldBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView actionButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView grass1;

  @NonNull
  public final ImageView grass2;

  @NonNull
  public final ImageView grass3;

  @NonNull
  public final ImageView grass4;

  @NonNull
  public final ImageView grass5;

  @NonNull
  public final ImageView grass6;

  @NonNull
  public final ImageView grass7;

  @NonNull
  public final ImageView grass8;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView jimmyImage;

  @NonNull
  public final ImageView learnMoreImage;

  @NonNull
  public final ImageView mountain1;

  @NonNull
  public final ImageView mountain2;

  @NonNull
  public final ImageView mountain3;

  @NonNull
  public final TextView quote;

  @NonNull
  public final TextView quote2;

  @NonNull
  public final ImageView sun;

  /**
   * Stores each view as given, with no checks of its own. bind calls this only after every lookup
   * returned non-null, so the NonNull fields hold for every instance that exists.
   */
  private FragmentPaddyFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView actionButton, @NonNull ImageView background,
      @NonNull ImageView grass1, @NonNull ImageView grass2, @NonNull ImageView grass3,
      @NonNull ImageView grass4, @NonNull ImageView grass5, @NonNull ImageView grass6,
      @NonNull ImageView grass7, @NonNull ImageView grass8, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @NonNull ImageView jimmyImage, @NonNull ImageView learnMoreImage,
      @NonNull ImageView mountain1, @NonNull ImageView mountain2, @NonNull ImageView mountain3,
      @NonNull TextView quote, @NonNull TextView quote2, @NonNull ImageView sun) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.background = background;
    this.grass1 = grass1;
    this.grass2 = grass2;
    this.grass3 = grass3;
    this.grass4 = grass4;
    this.grass5 = grass5;
    this.grass6 = grass6;
    this.grass7 = grass7;
    this.grass8 = grass8;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.jimmyImage = jimmyImage;
    this.learnMoreImage = learnMoreImage;
    this.mountain1 = mountain1;
    this.mountain2 = mountain2;
    this.mountain3 = mountain3;
    this.quote = quote;
    this.quote2 = quote2;
    this.sun = sun;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container. Use the
   * three-argument overload when the eventual parent is known.
   */
  @NonNull
  public static FragmentPaddyFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attachToRoot false, so the root's layout parameters are
   * generated from parent while the root stays detached. The root is added by hand only when
   * attachToParent is true, and bind runs on it in both cases.
   */
  @NonNull
  public static FragmentPaddyFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_paddy_field, parent, false);
    // A true attachToParent requires a non-null parent: with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and returns a binding only if every lookup
   * succeeds. ViewBindings.findChildViewById searches beneath rootView rather than matching
   * rootView itself, so each ID must belong to a descendant of the root.
   */
  @NonNull
  public static FragmentPaddyFieldBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the ID that failed. The
    // exception message below is built from it.
    int id;
    // Any break from this block skips the constructor call and falls through to the throw. The
    // return at the end is the only normal exit.
    missingId: {
      id = R.id.action_button;
      MaterialCardView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.grass_1;
      ImageView grass1 = ViewBindings.findChildViewById(rootView, id);
      if (grass1 == null) {
        break missingId;
      }

      id = R.id.grass_2;
      ImageView grass2 = ViewBindings.findChildViewById(rootView, id);
      if (grass2 == null) {
        break missingId;
      }

      id = R.id.grass_3;
      ImageView grass3 = ViewBindings.findChildViewById(rootView, id);
      if (grass3 == null) {
        break missingId;
      }

      id = R.id.grass_4;
      ImageView grass4 = ViewBindings.findChildViewById(rootView, id);
      if (grass4 == null) {
        break missingId;
      }

      id = R.id.grass_5;
      ImageView grass5 = ViewBindings.findChildViewById(rootView, id);
      if (grass5 == null) {
        break missingId;
      }

      id = R.id.grass_6;
      ImageView grass6 = ViewBindings.findChildViewById(rootView, id);
      if (grass6 == null) {
        break missingId;
      }

      id = R.id.grass_7;
      ImageView grass7 = ViewBindings.findChildViewById(rootView, id);
      if (grass7 == null) {
        break missingId;
      }

      id = R.id.grass_8;
      ImageView grass8 = ViewBindings.findChildViewById(rootView, id);
      if (grass8 == null) {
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

      id = R.id.mountain_1;
      ImageView mountain1 = ViewBindings.findChildViewById(rootView, id);
      if (mountain1 == null) {
        break missingId;
      }

      id = R.id.mountain_2;
      ImageView mountain2 = ViewBindings.findChildViewById(rootView, id);
      if (mountain2 == null) {
        break missingId;
      }

      id = R.id.mountain_3;
      ImageView mountain3 = ViewBindings.findChildViewById(rootView, id);
      if (mountain3 == null) {
        break missingId;
      }

      id = R.id.quote;
      TextView quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.quote_2;
      TextView quote2 = ViewBindings.findChildViewById(rootView, id);
      if (quote2 == null) {
        break missingId;
      }

      id = R.id.sun;
      ImageView sun = ViewBindings.findChildViewById(rootView, id);
      if (sun == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A root of any other type throws
      // ClassCastException here even when every child was found.
      return new FragmentPaddyFieldBinding((ConstraintLayout) rootView, actionButton, background,
          grass1, grass2, grass3, grass4, grass5, grass6, grass7, grass8, guideline1, guideline2,
          guideline4, guideline5, jimmyImage, learnMoreImage, mountain1, mountain2, mountain3,
          quote, quote2, sun);
    }
    // getResourceName gives the full "package:type/entry" form. For example, a missing sun view
    // produces "Missing required view with ID: my.com.elvirio:id/sun".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, because the IDs after a failed lookup are never
    // searched. With both grass_3 and sun absent, the message names grass_3.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
