/*
 * Lists Prize records as cards. Tapping a card shows BottomSheetWinning, built from the whole
 * Prize object, through the FragmentManager passed to the constructor. Binding copies four prize
 * fields to text views and hides the QR code and draw period lines when their values are empty.
 */
package my.com.elvirio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.ListPrizeBinding
import my.com.elvirio.modals.BottomSheetWinning
import my.com.elvirio.profiles.Prize

class PrizeRecyclerViewAdapter(private val fm: FragmentManager, private val dataset: ArrayList<Prize> = ArrayList())
	: BaseRecyclerViewAdapter<Prize>(dataset) {

	private lateinit var ctx: Context
	private lateinit var activity: BaseActivity

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		ctx = parent.context
		// Throws ClassCastException if the parent's Context is not a BaseActivity.
		activity = ctx as BaseActivity

		val binding = ListPrizeBinding.inflate(LayoutInflater.from(ctx), parent, false)

		return ViewHolder(binding)
	}

	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		(holder as ViewHolder).bind(dataset[position], fm)
	}

	override fun getItemCount() = dataset.size

	class ViewHolder(binding: ListPrizeBinding) : BaseViewHolder(binding) {

		private val cardView = binding.card
		private val prizeText = binding.prize
		private val contestNameText = binding.contestName
		private val qrCodeText = binding.qrCodeId
		private val drawPeriodText = binding.drawPeriod

		fun bind(prize: Prize, fm: FragmentManager) {
			prizeText.text = prize.prizeCode
			contestNameText.text = prize.contestName
			qrCodeText.text = prize.qrCodeId
			drawPeriodText.text = prize.drawPeriod

			// Visibility is set both ways on each bind because holders are recycled, so a line
			// hidden for one prize shows again for the next. For example, a qrCodeId of "" gives
			// GONE, and the line then takes no space.
			qrCodeText.visibility = if (prize.qrCodeId.isNotEmpty()) View.VISIBLE else View.GONE
			drawPeriodText.visibility = if (prize.drawPeriod.isNotEmpty()) View.VISIBLE else View.GONE

			// The listener captures the prize from this bind, so a recycled card opens the sheet
			// for the prize it currently shows.
			cardView.setOnClickListener { BottomSheetWinning(prize).show(fm, "Bottom Sheet Winning") }
		}
	}
}
