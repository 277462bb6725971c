/*
 * Lists Notification records as cards and opens a bottom sheet for the tapped one. The
 * FragmentManager given to the constructor is handed to each holder on bind. The holder's click
 * listener uses it to show BottomSheetNotification with the notification's id. Title, description
 * and date-time are set as plain text, with no formatting.
 */
package my.com.elvirio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.ListNotificationBinding
import my.com.elvirio.modals.BottomSheetNotification
import my.com.elvirio.profiles.Notification

class NotificationRecyclerViewAdapter(
	private val fm: FragmentManager, private val dataset: ArrayList<Notification> = ArrayList()
) : BaseRecyclerViewAdapter<Notification>(dataset) {

	private lateinit var ctx: Context
	private lateinit var activity: BaseActivity

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		ctx = parent.context
		// Throws ClassCastException if the parent's Context is not a BaseActivity.
		activity = ctx as BaseActivity

		val binding = ListNotificationBinding.inflate(LayoutInflater.from(ctx), parent, false)

		return ViewHolder(binding)
	}

	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		(holder as ViewHolder).bind(dataset[position], fm)
	}

	override fun getItemCount() = dataset.size

	class ViewHolder(binding: ListNotificationBinding) : BaseViewHolder(binding) {

		private val cardView = binding.root
		private val titleText = binding.title
		private val descriptionText = binding.description
		private val datetimeText = binding.datetime

		fun bind(notification: Notification, fm: FragmentManager) {
			titleText.text = notification.title
			descriptionText.text = notification.description
			datetimeText.text = notification.dateTime

			// The listener is replaced on every bind, so a recycled card opens the sheet for the
			// notification it now shows, not the one it showed before.
			cardView.setOnClickListener { BottomSheetNotification(notification.id).show(fm, "Bottom Sheet Notification") }
		}
	}
}
