/*
 * Binds the activity_notification layout: a toolbar, two frame layouts and a recycler view become
 * final fields of one immutable object rooted at a LinearLayout. Both inflate overloads inflate
 * the layout without attaching it, optionally add it to the given parent, and then delegate to
 * bind. bind is also the entry point for a view inflated elsewhere. It looks up the four ids in
 * field order and throws on the first one that is absent, so a returned binding always has every
 * field set.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import my.com.elvirio.R;

/**
 * Holds the views of the activity_notification layout, rooted at a LinearLayout.
 */
public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar appBar;

  @NonNull
  public final FrameLayout noItemFrame;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar appBar, @NonNull FrameLayout noItemFrame,
      @NonNull FrameLayout progressFrame, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.noItemFrame = noItemFrame;
    this.progressFrame = progressFrame;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so bind receives the
    // layout's own root. The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id. Control reaches the
    // constructor call only when all four lookups succeed.
    missingId: {
      id = R.id.app_bar;
      MaterialToolbar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.no_item_frame;
      FrameLayout noItemFrame = ViewBindings.findChildViewById(rootView, id);
      if (noItemFrame == null) {
        break missingId;
      }

      id = R.id.progress_frame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityNotificationBinding((LinearLayout) rootView, appBar, noItemFrame,
          progressFrame, recyclerView);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name. For example,
    // the name ends in id/progress_frame when that frame is absent and the toolbar and
    // no_item_frame were found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
