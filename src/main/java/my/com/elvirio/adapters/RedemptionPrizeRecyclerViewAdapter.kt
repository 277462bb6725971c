/*
 * Lists redemption prizes with their name, point cost and a redeem button, and passes the id of a
 * prize the user confirms to the callback. The activity supplies every string. Tapping redeem
 * shows a DialogSimple through the given FragmentManager, so the callback runs only after the
 * dialog's confirm button is pressed.
 */
package my.com.elvirio.adapters

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import my.com.elvirio.R
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.ListRedemptionPrizeBinding
import my.com.elvirio.dialogs.DialogSimple
import my.com.elvirio.profiles.RedemptionPrize

class RedemptionPrizeRecyclerViewAdapter(
	private val activity: BaseActivity,
	private val fragmentManager: FragmentManager,
	private val dataset: ArrayList<RedemptionPrize> = ArrayList(),
	private val callback: (String) -> Unit
) : BaseRecyclerViewAdapter<RedemptionPrize>(dataset) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val binding = ListRedemptionPrizeBinding.inflate(LayoutInflater.from(parent.context), parent, false)

		return ViewHolder(binding)
	}

	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		(holder as ViewHolder).bind(dataset[position])
	}

	override fun getItemCount() = dataset.size

	/**
	 * This holder is inner so that bind can reach the adapter's activity, fragment manager and
	 * callback without passing them in.
	 */
	inner class ViewHolder(binding: ListRedemptionPrizeBinding) : BaseViewHolder(binding) {

		private val prizeNameText = binding.prizeName
		private val prizePointText = binding.prizePoint
		private val redeemButton = binding.redeem

		fun bind(prize: RedemptionPrize) {
			prizeNameText.text = prize.name
			// The prize's point value fills the placeholder in the redemption_points string, so a
			// 500-point prize is formatted with 500.
			prizePointText.text = activity.getString(R.string.redemption_points, prize.point)

			// Redeeming asks first; only the confirm button hands the prize id on.
			redeemButton.setOnClickListener {
				// The cancel button has no listener, so pressing it only closes the dialog and the
				// callback is not called.
				DialogSimple(
					title = activity.getString(R.string.confirm_redeem),
					message = prize.name,
					positiveButton = Pair(activity.getString(R.string.confirm_camel_case), DialogInterface.OnClickListener { _, _ -> callback(prize.id) }),
					negativeButton = Pair(activity.getString(R.string.cancel_camel_case), null)
				).show(fragmentManager, DialogSimple.TAG)
			}
		}
	}
}
