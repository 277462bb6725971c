/*
 * Holds typed references to the image and name views of the list_product layout, whose root is a
 * MaterialCardView. Both inflate overloads build the tree and pass it to bind, and bind can also
 * wrap a tree inflated elsewhere. bind looks up both children by id and fills the private
 * constructor. It throws a NullPointerException naming the first view it cannot find.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import my.com.elvirio.R;

public final class ListProductBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  private ListProductBinding(@NonNull MaterialCardView rootView, @NonNull ImageView productImage,
      @NonNull TextView productName) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productName = productName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the view is added by hand only when attachToParent is true, so that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.list_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.product_image;
      // findChildViewById is generic, so the view's type is checked only at this assignment. A
      // view with this id that is not an ImageView throws ClassCastException, not the missing-view
      // error.
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      return new ListProductBinding((MaterialCardView) rootView, productImage, productName);
    }
    // id still holds the failed lookup's id, product_image before product_name, and is turned back
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
