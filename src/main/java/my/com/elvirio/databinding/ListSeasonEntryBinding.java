/*
 * Holds typed references to the entry-count and title text views of the list_season_entry layout.
 * Unlike the card-based list rows, its root is a LinearLayout, and getRoot is typed to match. Both
 * inflate overloads build the tree and pass it to bind. bind looks up each child by id and throws
 * a NullPointerException naming the first one missing.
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

import my.com.elvirio.R;

public final class ListSeasonEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView entryCount;

  @NonNull
  public final TextView title;

  private ListSeasonEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView entryCount,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.entryCount = entryCount;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSeasonEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSeasonEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_season_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSeasonEntryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run entry_count, then title; id keeps the last one tried for the error message.
    missingId: {
      id = R.id.entry_count;
      TextView entryCount = ViewBindings.findChildViewById(rootView, id);
      if (entryCount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ListSeasonEntryBinding((LinearLayout) rootView, entryCount, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
