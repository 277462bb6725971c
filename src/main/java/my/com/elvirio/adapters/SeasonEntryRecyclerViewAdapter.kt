/*
 * Lists pairs of strings, showing the first as a row title and the second as an entry count, with
 * no formatting or click handling.
 */
package my.com.elvirio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.ListSeasonEntryBinding

class SeasonEntryRecyclerViewAdapter(private val dataset: ArrayList<Pair<String, String>> = ArrayList())
	: BaseRecyclerViewAdapter<Pair<String, String>>(dataset) {

	private lateinit var ctx: Context
	private lateinit var activity: BaseActivity

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		ctx = parent.context
		// Throws ClassCastException if the parent's Context is not a BaseActivity.
		activity = ctx as BaseActivity

		val binding = ListSeasonEntryBinding.inflate(LayoutInflater.from(ctx), parent, false)

		return ViewHolder(binding)
	}

	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		(holder as ViewHolder).bind(dataset[position])
	}

	override fun getItemCount() = dataset.size

	class ViewHolder(binding: ListSeasonEntryBinding) : BaseViewHolder(binding) {

		private val titleText = binding.title
		private val entryCountText = binding.entryCount

		/**
		 * Both values are shown as given, so any count must already be text when the pair is
		 * built.
		 */
		fun bind(pair: Pair<String, String>) {
			titleText.text = pair.first
			entryCountText.text = pair.second
		}
	}
}
