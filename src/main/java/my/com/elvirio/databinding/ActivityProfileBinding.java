/*
 * Binds the views of the activity_profile layout to typed, final fields so callers can reach them
 * without repeated findViewById calls. Callers get an instance from inflate, which inflates
 * R.layout.activity_profile and hands the root to bind, or they call bind directly on a tree that
 * is already inflated. bind looks up each of 46 required ids in a fixed order. It stops at the
 * first id that is absent and throws with that id's resource name; otherwise it passes every view
 * to the private constructor. The instance keeps no other state and does no work after
 * construction.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import my.com.elvirio.R;

/**
 * Instances exist only through bind, since the constructor is private. Every field is final and
 * non-null, so a binding never changes after it is built.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it is given to CoordinatorLayout, and getRoot
   * exposes it under the ViewBinding contract.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the MaterialToolbar found at R.id.app_bar. The separate appBarLayout field is the
   * AppBarLayout at R.id.app_bar_layout, so the two names refer to different views.
   */
  @NonNull
  public final MaterialToolbar appBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Six groups share this shape (contact, email, points, race, region, type): a value TextView, a
   * LinearLayout and a title TextView, bound from ids such as R.id.contact, R.id.contact_layout
   * and R.id.contact_title.
   */
  @NonNull
  public final TextView contact;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final TextView contactTitle;

  @NonNull
  public final TextView currentContestTitle;

  /**
   * moreButton and deleteAccountButton are MaterialButtons. No click listeners are attached here,
   * so the owning screen must wire them.
   */
  @NonNull
  public final MaterialButton deleteAccountButton;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final TextView email;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final LinearLayout entriesHeaderLayout;

  @NonNull
  public final FrameLayout entriesLayout;

  @NonNull
  public final TextView entriesTitle;

  /**
   * One of four RecyclerView fields (entry, prize, redemption, seasonEntry). The binding only
   * stores the reference, so the caller must set adapters and layout managers.
   */
  @NonNull
  public final RecyclerView entryRecyclerView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView greeting;

  @NonNull
  public final MaterialButton moreButton;

  /**
   * Four TextViews (noEntryText, noRedemptionText, noSeasonEntryText, noWinningText) are bound
   * like the rest. This class sets no text or visibility on them.
   */
  @NonNull
  public final TextView noEntryText;

  @NonNull
  public final TextView noRedemptionText;

  @NonNull
  public final TextView noSeasonEntryText;

  @NonNull
  public final TextView noWinningText;

  @NonNull
  public final TextView points;

  @NonNull
  public final LinearLayout pointsLayout;

  @NonNull
  public final TextView pointsTitle;

  @NonNull
  public final FrameLayout prizeLayout;

  @NonNull
  public final RecyclerView prizeRecyclerView;

  /**
   * Typed as the Material LinearProgressIndicator, so code using it works with that class's API
   * rather than android.widget.ProgressBar.
   */
  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final TextView race;

  @NonNull
  public final LinearLayout raceLayout;

  @NonNull
  public final TextView raceTitle;

  @NonNull
  public final TextView redeem;

  @NonNull
  public final FrameLayout redemptionLayout;

  @NonNull
  public final RecyclerView redemptionRecyclerView;

  @NonNull
  public final TextView redemptionTitle;

  @NonNull
  public final TextView region;

  @NonNull
  public final LinearLayout regionLayout;

  @NonNull
  public final TextView regionTitle;

  @NonNull
  public final FrameLayout seasonEntriesLayout;

  @NonNull
  public final RecyclerView seasonEntryRecyclerView;

  @NonNull
  public final TextView type;

  @NonNull
  public final LinearLayout typeLayout;

  @NonNull
  public final TextView typeTitle;

  @NonNull
  public final TextView welcome;

  @NonNull
  public final TextView winningTitle;

  /**
   * bind passes all 47 arguments by position, and most share the TextView type. Swapping two in
   * either the signature or the call still compiles but binds the wrong views. Adding a view means
   * a field, a parameter, an assignment here and a lookup in bind.
   */
  private ActivityProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialToolbar appBar, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView contact, @NonNull LinearLayout contactLayout,
      @NonNull TextView contactTitle, @NonNull TextView currentContestTitle,
      @NonNull MaterialButton deleteAccountButton, @NonNull MaterialDivider divider,
      @NonNull TextView email, @NonNull LinearLayout emailLayout, @NonNull TextView emailTitle,
      @NonNull LinearLayout entriesHeaderLayout, @NonNull FrameLayout entriesLayout,
      @NonNull TextView entriesTitle, @NonNull RecyclerView entryRecyclerView,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView greeting,
      @NonNull MaterialButton moreButton, @NonNull TextView noEntryText,
      @NonNull TextView noRedemptionText, @NonNull TextView noSeasonEntryText,
      @NonNull TextView noWinningText, @NonNull TextView points, @NonNull LinearLayout pointsLayout,
      @NonNull TextView pointsTitle, @NonNull FrameLayout prizeLayout,
      @NonNull RecyclerView prizeRecyclerView, @NonNull LinearProgressIndicator progressBar,
      @NonNull FrameLayout progressFrame, @NonNull TextView race,
      @NonNull LinearLayout raceLayout, @NonNull TextView raceTitle, @NonNull TextView redeem,
      @NonNull FrameLayout redemptionLayout, @NonNull RecyclerView redemptionRecyclerView,
      @NonNull TextView redemptionTitle, @NonNull TextView region, @NonNull LinearLayout regionLayout,
      @NonNull TextView regionTitle, @NonNull FrameLayout seasonEntriesLayout,
      @NonNull RecyclerView seasonEntryRecyclerView, @NonNull TextView type,
      @NonNull LinearLayout typeLayout, @NonNull TextView typeTitle, @NonNull TextView welcome,
      @NonNull TextView winningTitle) {
    this.rootView = rootView;
    // Assignments are by name, so their order here does not matter. Only the parameter order must
    // match the call in bind.
    this.appBar = appBar;
    this.appBarLayout = appBarLayout;
    this.contact = contact;
    this.contactLayout = contactLayout;
    this.contactTitle = contactTitle;
    this.currentContestTitle = currentContestTitle;
    this.deleteAccountButton = deleteAccountButton;
    this.divider = divider;
    this.email = email;
    this.emailLayout = emailLayout;
    this.emailTitle = emailTitle;
    this.entriesHeaderLayout = entriesHeaderLayout;
    this.entriesLayout = entriesLayout;
    this.entriesTitle = entriesTitle;
    this.entryRecyclerView = entryRecyclerView;
    this.fragmentContainer = fragmentContainer;
    this.greeting = greeting;
    this.moreButton = moreButton;
    this.noEntryText = noEntryText;
    this.noRedemptionText = noRedemptionText;
    this.noSeasonEntryText = noSeasonEntryText;
    this.noWinningText = noWinningText;
    this.points = points;
    this.pointsLayout = pointsLayout;
    this.pointsTitle = pointsTitle;
    this.prizeLayout = prizeLayout;
    this.prizeRecyclerView = prizeRecyclerView;
    this.progressBar = progressBar;
    this.progressFrame = progressFrame;
    this.race = race;
    this.raceLayout = raceLayout;
    this.raceTitle = raceTitle;
    this.redeem = redeem;
    this.redemptionLayout = redemptionLayout;
    this.redemptionRecyclerView = redemptionRecyclerView;
    this.redemptionTitle = redemptionTitle;
    this.region = region;
    this.regionLayout = regionLayout;
    this.regionTitle = regionTitle;
    this.seasonEntriesLayout = seasonEntriesLayout;
    this.seasonEntryRecyclerView = seasonEntryRecyclerView;
    this.type = type;
    this.typeLayout = typeLayout;
    this.typeTitle = typeTitle;
    this.welcome = welcome;
    this.winningTitle = winningTitle;
  }

  /**
   * Returns the same CoordinatorLayout handed to bind, narrowing the interface's View return type
   * so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root view gets no layout params derived from a
   * parent.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even though attachment is refused here. This lets the inflater build the
    // root's layout params from parent's type, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // With attachToParent true, parent must be non-null or addView throws. The root is added
    // before bind runs, so if bind then throws, the view stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all 46 ids, not only one built by inflate. Nothing is
   * cached, so each call repeats every lookup.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // id is reassigned right before each lookup, so on a break it names exactly the view that
    // failed. Lookups run in this fixed order, and only the first missing id is reported even if
    // several are absent.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches only below rootView and returns null when nothing matches. A
      // match of another class throws ClassCastException on this assignment instead of yielding
      // null.
      MaterialToolbar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.contact_layout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.contact_title;
      TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.id.current_contest_title;
      TextView currentContestTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentContestTitle == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      MaterialButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_layout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.entries_header_layout;
      LinearLayout entriesHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (entriesHeaderLayout == null) {
        break missingId;
      }

      id = R.id.entries_layout;
      FrameLayout entriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (entriesLayout == null) {
        break missingId;
      }

      id = R.id.entries_title;
      TextView entriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (entriesTitle == null) {
        break missingId;
      }

      id = R.id.entry_recycler_view;
      RecyclerView entryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (entryRecyclerView == null) {
        break missingId;
      }

      // As with every field, only the reference is captured; this class adds nothing to
      // fragmentContainer.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.greeting;
      TextView greeting = ViewBindings.findChildViewById(rootView, id);
      if (greeting == null) {
        break missingId;
      }

      id = R.id.more_button;
      MaterialButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.no_entry_text;
      TextView noEntryText = ViewBindings.findChildViewById(rootView, id);
      if (noEntryText == null) {
        break missingId;
      }

      id = R.id.no_redemption_text;
      TextView noRedemptionText = ViewBindings.findChildViewById(rootView, id);
      if (noRedemptionText == null) {
        break missingId;
      }

      id = R.id.no_season_entry_text;
      TextView noSeasonEntryText = ViewBindings.findChildViewById(rootView, id);
      if (noSeasonEntryText == null) {
        break missingId;
      }

      id = R.id.no_winning_text;
      TextView noWinningText = ViewBindings.findChildViewById(rootView, id);
      if (noWinningText == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.points_layout;
      LinearLayout pointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLayout == null) {
        break missingId;
      }

      id = R.id.points_title;
      TextView pointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointsTitle == null) {
        break missingId;
      }

      id = R.id.prize_layout;
      FrameLayout prizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (prizeLayout == null) {
        break missingId;
      }

      id = R.id.prize_recycler_view;
      RecyclerView prizeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (prizeRecyclerView == null) {
        break missingId;
      }

      // progressBar and progressFrame are looked up separately. Their nesting in the layout is not
      // checked, only that each id exists somewhere below rootView.
      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_frame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.race;
      TextView race = ViewBindings.findChildViewById(rootView, id);
      if (race == null) {
        break missingId;
      }

      id = R.id.race_layout;
      LinearLayout raceLayout = ViewBindings.findChildViewById(rootView, id);
      if (raceLayout == null) {
        break missingId;
      }

      id = R.id.race_title;
      TextView raceTitle = ViewBindings.findChildViewById(rootView, id);
      if (raceTitle == null) {
        break missingId;
      }

      id = R.id.redeem;
      TextView redeem = ViewBindings.findChildViewById(rootView, id);
      if (redeem == null) {
        break missingId;
      }

      id = R.id.redemption_layout;
      FrameLayout redemptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (redemptionLayout == null) {
        break missingId;
      }

      id = R.id.redemption_recycler_view;
      RecyclerView redemptionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (redemptionRecyclerView == null) {
        break missingId;
      }

      id = R.id.redemption_title;
      TextView redemptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (redemptionTitle == null) {
        break missingId;
      }

      id = R.id.region;
      TextView region = ViewBindings.findChildViewById(rootView, id);
      if (region == null) {
        break missingId;
      }

      id = R.id.region_layout;
      LinearLayout regionLayout = ViewBindings.findChildViewById(rootView, id);
      if (regionLayout == null) {
        break missingId;
      }

      id = R.id.region_title;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      id = R.id.season_entries_layout;
      FrameLayout seasonEntriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (seasonEntriesLayout == null) {
        break missingId;
      }

      id = R.id.season_entry_recycler_view;
      RecyclerView seasonEntryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (seasonEntryRecyclerView == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      id = R.id.welcome;
      TextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 46 views were found.
      id = R.id.winning_title;
      TextView winningTitle = ViewBindings.findChildViewById(rootView, id);
      if (winningTitle == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup has passed, so a wrong root type surfaces
      // as ClassCastException rather than as a missing-view error.
      return new ActivityProfileBinding((CoordinatorLayout) rootView, appBar, appBarLayout, contact,
          contactLayout, contactTitle, currentContestTitle, deleteAccountButton, divider, email,
          emailLayout, emailTitle, entriesHeaderLayout, entriesLayout, entriesTitle,
          entryRecyclerView, fragmentContainer, greeting, moreButton, noEntryText, noRedemptionText,
          noSeasonEntryText, noWinningText, points, pointsLayout, pointsTitle, prizeLayout,
          prizeRecyclerView, progressBar, progressFrame, race, raceLayout, raceTitle, redeem,
          redemptionLayout, redemptionRecyclerView, redemptionTitle, region, regionLayout,
          regionTitle, seasonEntriesLayout, seasonEntryRecyclerView, type, typeLayout, typeTitle,
          welcome, winningTitle);
    }
    // Reached only through a break. For example, if R.id.greeting is absent, id still holds that
    // value and getResourceName returns a package:type/entry name such as
    // my.com.elvirio:id/greeting. The message then reads Missing required view with ID:
    // my.com.elvirio:id/greeting.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is an unchecked NullPointerException, so a caller that wants to recover must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
