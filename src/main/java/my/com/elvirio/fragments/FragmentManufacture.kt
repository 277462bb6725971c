/*
 * Builds a page of four Glide-loaded images and a card that opens a web page in a bottom sheet.
 * onCreateView inflates the layout, copies the needed views into fields and wires the card's
 * click. Each image request carries the app_version string as its signature, so Glide's cached
 * copies last only until that string changes.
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
import my.com.elvirio.databinding.FragmentManufactureBinding
import my.com.elvirio.modals.BottomSheetWebView

class FragmentManufacture : BaseFragment() {

    private lateinit var actionButton: MaterialCardView
    private lateinit var laserImage: ImageView
    private lateinit var riceImage: ImageView
    private lateinit var jimmyImage: ImageView
    private lateinit var learnMoreImage: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with container but not attached; the fragment machinery attaches the returned
        // root.
        val binding = FragmentManufactureBinding.inflate(inflater, container, false)

        binding.also {
            actionButton = it.actionButton
            laserImage = it.laser
            riceImage = it.rice1
            jimmyImage = it.jimmyImage
            learnMoreImage = it.learnMoreImage
        }

        actionButton.setOnClickListener {
            // The URL is a plain concatenation of server_url, server_api, server_html and
            // "process.php", so the resources must carry their own slashes. It is rebuilt on each
            // click.
            val url = getString(R.string.server_url) +
                    getString(R.string.server_api) +
                    getString(R.string.server_html) +
                    "process.php"
            // A new sheet is shown on every click, under the tag "Bottom Sheet Web View" through
            // fm.
            BottomSheetWebView(url).show(fm, "Bottom Sheet Web View")
        }

        Glide.with(ctx)
            .load(R.drawable.scene2_laser_beam)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(laserImage)

        Glide.with(ctx)
            .load(R.drawable.rice_1)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(riceImage)

        Glide.with(ctx)
            .load(R.drawable.jimmy_001)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(jimmyImage)

        Glide.with(ctx)
            .load(R.drawable.see_more_button)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(learnMoreImage)

        return binding.root
    }
}
