/*
 * Lists Redemption records, one row each with prize name, points, date and status. The Context
 * saved in onCreateViewHolder is passed to bind, which formats the last three values through
 * string resources. The title is set as it is.
 */
package my.com.elvirio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import my.com.elvirio.R
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.ListRedemptionBinding
import my.com.elvirio.profiles.Redemption

class RedemptionRecyclerViewAdapter(private val dataset: ArrayList<Redemption> = ArrayList())
	: BaseRecyclerViewAdapter<Redemption>(dataset) {

	private lateinit var ctx: Context
	private lateinit var activity: BaseActivity

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		ctx = parent.context
		// Throws ClassCastException if the parent's Context is not a BaseActivity.
		activity = ctx as BaseActivity

		val binding = ListRedemptionBinding.inflate(LayoutInflater.from(ctx), parent, false)

		return ViewHolder(binding)
	}

	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		(holder as ViewHolder).bind(ctx, dataset[position])
	}

	override fun getItemCount() = dataset.size

	class ViewHolder(binding: ListRedemptionBinding) : BaseViewHolder(binding) {

		private val titleText = binding.title
		private val pointsText = binding.points
		private val dateText = binding.date
		private val statusText = binding.status

		fun bind(ctx: Context, redemption: Redemption) {
			titleText.text = redemption.prizeName
			// getString puts the value into the resource's placeholder, so the surrounding wording
			// comes from the resource and not from this code.
			pointsText.text = ctx.getString(R.string.redemption_points, redemption.point)
			dateText.text = ctx.getString(R.string.redemption_date, redemption.date)
			statusText.text = ctx.getString(R.string.redemption_status, redemption.status)
		}
	}
}
