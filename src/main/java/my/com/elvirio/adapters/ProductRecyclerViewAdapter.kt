/*
 * Binds a list of products to cards that show each product's name and photo, and hands a tapped
 * product to the callback given to the constructor. Holders are inflated from list_product, and
 * the parent's context is kept so that binding can load images with Glide.
 */
package my.com.elvirio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import my.com.elvirio.R
import my.com.elvirio.databinding.ListProductBinding
import my.com.elvirio.profiles.Product

class ProductRecyclerViewAdapter(
	private val dataset: ArrayList<Product> = ArrayList(), private val callback: (Product) -> Unit
) : BaseRecyclerViewAdapter<Product>(dataset) {

	/**
	 * Assigned in onCreateViewHolder. RecyclerView creates a holder before it binds any, so ctx is
	 * set before onBindViewHolder reads it.
	 */
	private lateinit var ctx: Context

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		ctx = parent.context

		val binding = ListProductBinding.inflate(LayoutInflater.from(ctx), parent, false)

		return ViewHolder(binding)
	}

	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		(holder as ViewHolder).bind(ctx, dataset[position], callback)
	}

	override fun getItemCount() = dataset.size

	class ViewHolder(binding: ListProductBinding) : BaseViewHolder(binding) {

		private val cardView = binding.root
		private val productImage = binding.productImage
		private val productNameText = binding.productName

		fun bind(ctx: Context, product: Product, callback: (Product) -> Unit) {
			productNameText.text = product.name
			// If the photo fails to load, icon_broken_image is shown instead.
			Glide.with(ctx).load(product.photoUrl).error(R.drawable.icon_broken_image).into(productImage)

			// Each bind replaces the listener, so a recycled card reports the product it shows now
			// and not the one it showed before.
			cardView.setOnClickListener { callback(product) }
		}
	}
}
