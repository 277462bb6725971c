/*
 * A bottom sheet that fetches one notification and shows its title, date-time and description.
 * onCreateView binds the views, wires the cancel button and starts the request at once.
 * onCreateDialog sets the sheet's behaviour when the dialog is shown. retrieveNotification reads
 * the stored user through the host activity, posts the request through the API handler and toggles
 * a progress frame around the wait. An expired session ends in a logout through the same host
 * activity.
 */
package my.com.elvirio.modals

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import my.com.elvirio.R
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.BottomSheetNotificationBinding
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.handlers.HandlerAlert
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.profiles.User

/**
 * Shows one notification, loaded by its id. The sheet opens fully expanded and closes through the
 * cancel button or by reaching the hidden state.
 */
class BottomSheetNotification() : BottomSheetDialogFragment() {
    // Kept in the arguments, so the system can recreate the sheet with it.
    constructor(id: String) : this() { arguments = bundleOf("id" to id) }
    /**
     * Read from the arguments on every access. requireArguments throws if no arguments were set,
     * and the !! throws if they lack "id".
     */
    private val id: String get() = requireArguments().getString("id")!!

    companion object {
        const val TAG = "Bottom Sheet Notification"
    }

    private lateinit var binding: BottomSheetNotificationBinding

    private lateinit var ctx: Context
    private lateinit var activity: BaseActivity
    private lateinit var handlerAlert: HandlerAlert
    private lateinit var handlerApi: HandlerApi

    private lateinit var bottomSheet: BottomSheetDialog

    private lateinit var cancelButton: MaterialButton
    private lateinit var progressFrame: FrameLayout

    private lateinit var titleText: TextView
    private lateinit var datetimeText: TextView
    private lateinit var descriptionText: TextView

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflated with the fragment's own layoutInflater and no parent; the dialog places the
        // returned root.
        binding = BottomSheetNotificationBinding.inflate(layoutInflater)

        ctx = requireContext()
        // The host must be a BaseActivity, or this cast throws.
        activity = requireActivity() as BaseActivity

        handlerAlert = HandlerAlert(ctx, activity)
        handlerApi = HandlerApi(ctx)

        cancelButton = binding.cancelButton
        progressFrame = binding.progressFrame

        titleText = binding.title
        datetimeText = binding.datetime
        descriptionText = binding.description

        cancelButton.setOnClickListener { dismiss() }

        // Sent from onCreateView, so the request runs again whenever the view is recreated.
        retrieveNotification()

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog; bottomSheet
        // is kept for the show listener below.
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheet.setOnShowListener {
            // design_bottom_sheet is the container the dialog wraps around the content, and it is
            // looked up only once the dialog is shown. If it is not found, the sheet keeps its
            // default behaviour.
            val sheet = bottomSheet.findViewById<View>(R.id.design_bottom_sheet)

            if (sheet != null) {
                val behavior = BottomSheetBehavior.from(sheet)
                // The sheet opens fully expanded and cannot be dragged. skipCollapsed makes any
                // hide go straight to hidden instead of stopping at collapsed.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.isDraggable = false
                behavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Reaching STATE_HIDDEN also dismisses the fragment, so the dialog does
                        // not stay alive behind an invisible sheet.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN)
                            dismiss()
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        }
        // Only taps outside the sheet are ignored; the dialog itself stays cancelable.
        bottomSheet.setCanceledOnTouchOutside(false)

        return bottomSheet
    }

    private fun loading(isLoading: Boolean) {
        // GONE, not INVISIBLE, so the hidden frame takes no space.
        progressFrame.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun retrieveNotification() {
        // Sends the stored user's id and session token as "u" and "t", and the notification as "id".
        val userJson = activity.getFromPreference(getString(R.string.user))
        // Needs a stored user: Gson gives null for blank JSON, and user.id would then throw.
        val user = Gson().fromJson(userJson, User::class.java)

        val postObj = JsonObject().apply {
            addProperty("u", user.id)
            addProperty("t", user.sessionToken)
            addProperty("id", id)
        }

        loading(true)

        // loading(false) runs after the when, so the progress frame hides after every status,
        // including those the else arm ignores.
        handlerApi.getNotificationDetail(postObj) { apiStatus, response ->
            when (apiStatus) {
                // ERROR only shows a toast; the text views keep whatever they held.
                ApiStatus.ERROR -> handlerAlert.setToast(response.error)
                ApiStatus.EXPIRED -> {
                    // The server's session message is shown before logout is called on the host
                    // activity.
                    handlerAlert.setToast(response.session.message)
                    activity.logout(true)
                }

                ApiStatus.SUCCESS -> {
                    // Fields are copied straight into the views; the model's defaults are empty
                    // strings.
                    val notification = response.notification
                    titleText.text = notification.title
                    datetimeText.text = notification.dateTime
                    descriptionText.text = notification.description
                }

                else -> {}
            }
            loading(false)
        }
    }
}
