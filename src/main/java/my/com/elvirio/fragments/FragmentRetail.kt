/*
 * Builds the retail screen from a generated view binding, copies its views into fields, makes the
 * action card open a web page in a bottom sheet, and loads nine drawables into image views through
 * Glide. All setup happens in onCreateView, so the fields can be read only after it has run. Every
 * Glide request uses the app_version string as its cache signature, so each image is cached once
 * per app version.
 */
package my.com.elvirio.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.card.MaterialCardView

import my.com.elvirio.R
import my.com.elvirio.databinding.FragmentRetailBinding
import my.com.elvirio.modals.BottomSheetWebView

class FragmentRetail : BaseFragment() {

    /**
     * These lateinit fields are set only in the binding block of onCreateView; reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var backgroundImage: ImageView
    private lateinit var actionButton: MaterialCardView
    private lateinit var productCategoryImage1: ImageView
    private lateinit var productCategoryImage2: ImageView
    private lateinit var productCategoryImage3: ImageView
    private lateinit var productCategoryImage4: ImageView
    private lateinit var productCategoryImage5: ImageView
    private lateinit var jimmyImage: ImageView
    private lateinit var talkBubbleImage: ImageView
    private lateinit var learnMoreImage: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToParent leaves the root detached, because the fragment system
        // adds the returned view to its container itself.
        val binding = FragmentRetailBinding.inflate(inflater, container, false)

        // The also block copies each bound view into its field so that later code uses the fields
        // rather than the binding.
        binding.also {
            backgroundImage = it.retailBackground
            actionButton = it.actionButton
            productCategoryImage1 = it.productCategory1
            productCategoryImage2 = it.productCategory2
            productCategoryImage3 = it.productCategory3
            productCategoryImage4 = it.productCategory4
            productCategoryImage5 = it.productCategory5
            jimmyImage = it.jimmyImage
            talkBubbleImage = it.talkBubbleImage
            learnMoreImage = it.learnMoreImage
        }

        actionButton.setOnClickListener {
            // The URL is rebuilt on each click by plain concatenation with no separators, so the
            // string resources must carry their own slashes; for example "a/" + "b/" + "c/" gives
            // "a/b/c/all_product.php".
            val url = getString(R.string.server_url) +
                    getString(R.string.server_api) +
                    getString(R.string.server_html) +
                    "all_product.php"

            // A new bottom sheet is created on every click and shown under a fixed tag.
            val bottomSheetWebView = BottomSheetWebView(url)
            bottomSheetWebView.show(
                fm,
                "Bottom Sheet Web View"
            )
        }

        // Glide includes the signature in its cache key, so a changed app_version string makes
        // cached copies of these drawables miss and reload, while the same string reuses them.
        Glide.with(ctx)
            .load(R.drawable.product_background)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(backgroundImage)

        Glide.with(ctx)
            .load(R.drawable.product_category_1)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(productCategoryImage1)

        Glide.with(ctx)
            .load(R.drawable.product_category_2)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(productCategoryImage2)

        Glide.with(ctx)
            .load(R.drawable.product_category_3)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(productCategoryImage3)

        Glide.with(ctx)
            .load(R.drawable.product_category_4)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(productCategoryImage4)

        Glide.with(ctx)
            .load(R.drawable.product_category_5)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(productCategoryImage5)

        Glide.with(ctx)
            .load(R.drawable.jimmy_002)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(jimmyImage)

        Glide.with(ctx)
            .load(R.drawable.talk_bubble)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(talkBubbleImage)

        Glide.with(ctx)
            .load(R.drawable.see_more_button)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(learnMoreImage)

        // The binding is not stored, so only the fields and this root keep references to the
        // views.
        return binding.root
    }
}
