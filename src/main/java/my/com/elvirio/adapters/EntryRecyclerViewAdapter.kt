/*
 * Shows Entry records, one inflated row each, with text filled from formatted string resources.
 * onCreateViewHolder creates the rows and saves the parent's Context. onBindViewHolder then passes
 * that Context, with the entry at the given position, to the holder's bind.
 */
package my.com.elvirio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import my.com.elvirio.R
import my.com.elvirio.databinding.ListEntryBinding
import my.com.elvirio.profiles.Entry

class EntryRecyclerViewAdapter(private val dataset: ArrayList<Entry> = ArrayList())
	: BaseRecyclerViewAdapter<Entry>(dataset) {

	/**
	 * Set only in onCreateViewHolder, so onBindViewHolder relies on at least one holder having
	 * been created first.
	 */
	private lateinit var ctx: Context

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		ctx = parent.context

		val binding = ListEntryBinding.inflate(LayoutInflater.from(ctx), parent, false)

		return ViewHolder(binding)
	}

	/**
	 * The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
	 */
	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		(holder as ViewHolder).bind(ctx, dataset[position])
	}

	override fun getItemCount() = dataset.size

	class ViewHolder(binding: ListEntryBinding) : BaseViewHolder(binding) {

		private val titleText = binding.title
		private val qrIdText = binding.qrId
		private val drawPeriodText = binding.drawPeriod
		private val dateText = binding.date
		private val productText = binding.product

		/**
		 * Every label except the title comes from a resource format string with one argument taken
		 * from the entry.
		 */
		fun bind(ctx: Context, entry: Entry) {
			titleText.text = entry.contestName
			qrIdText.text = ctx.getString(R.string.entry_qr_id, entry.id)
			drawPeriodText.text = ctx.getString(R.string.entry_draw_period, entry.drawPeriod)
			dateText.text = ctx.getString(R.string.entry_draw_date, entry.date)
			productText.text = ctx.getString(R.string.entry_product, entry.product)
		}
	}
}
