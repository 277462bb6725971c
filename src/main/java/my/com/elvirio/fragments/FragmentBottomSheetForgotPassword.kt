/*
 * A modal bottom sheet asks for a phone number and sends a password-reset request to the server.
 * onCreateDialog inflates the layout, locks the sheet fully expanded and not cancelable, and wires
 * the cancel, submit and back actions. onStart expands the sheet again. Submit sends the number
 * through the host activity's API handler. The reply opens a message dialog or a toast, and only a
 * "yes" status closes the sheet as well. The host activity must be a BaseActivity.
 */
package my.com.elvirio.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import my.com.elvirio.R
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.FragmentBottomSheetForgotPasswordBinding
import my.com.elvirio.dialogs.DialogSimple
import my.com.elvirio.enums.ApiStatus

class FragmentBottomSheetForgotPassword : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "Modal Bottom Sheet"
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback
    private lateinit var behavior: BottomSheetBehavior<FrameLayout>
    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var ctx: Context
    private lateinit var activity: BaseActivity
    private lateinit var cancelButton: MaterialButton
    private lateinit var submitButton: MaterialButton
    private lateinit var progressFrame: FrameLayout
    private lateinit var phoneNumberLayout: TextInputLayout
    private lateinit var phoneNumberText: TextInputEditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Assigning all the views
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        ctx = requireContext()
        // This cast throws ClassCastException if the sheet is shown from any activity that is not
        // a BaseActivity.
        activity = requireActivity() as BaseActivity

        val binding = FragmentBottomSheetForgotPasswordBinding.inflate(activity.layoutInflater, null, false)

        cancelButton = binding.cancelButton
        phoneNumberLayout = binding.phoneNumberLayout
        phoneNumberText = binding.phoneNumber
        submitButton = binding.submitButton
        progressFrame = binding.progressFrame

        bottomSheet.setContentView(binding.root)
        // With these two calls and the non-hideable, non-draggable behavior below, the sheet
        // closes only through the cancel button, the back callback or a successful reply.
        bottomSheet.setCancelable(false)
        bottomSheet.setCanceledOnTouchOutside(false)

        // Set the bottom sheet behaviors
        behavior = bottomSheet.behavior
        behavior.isDraggable = false
        behavior.isHideable = false
        behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        // Leaves a 50 px gap at the top; on a screen 2000 px tall the sheet grows to at most 1950
        // px.
        behavior.maxHeight = ctx.resources.displayMetrics.heightPixels - 50
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            // Hideable is false, so this only dismisses the fragment if the sheet reaches the
            // hidden state some other way, keeping the fragment and dialog in step.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }
        })

        cancelButton.setOnClickListener {
            dismiss()
        }

        submitButton.setOnClickListener {
            // Only an empty field is rejected; a blank or malformed number is still sent.
            if (phoneNumberText.text.toString().isEmpty()) {
                phoneNumberLayout.error = getString(R.string.phone_number_error)
            } else {
                requestPasswordReset(bottomSheet)
            }
        }

        onBackPressedCallback = (object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When expanded, back closes the sheet. Otherwise the callback disables itself for
                // good and re-dispatches, so the next handler in the dispatcher takes the press.
                if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    dismiss()
                } else {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
        })

        // The fragment is the lifecycle owner, so the callback is removed when the fragment is
        // destroyed.
        activity.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        return bottomSheet
    }

    override fun onStart() {
        super.onStart()
        // Forces the expanded state each time the fragment starts, so the sheet never rests at its
        // peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Receives the sheet itself so that the OK button of the reply dialog can close it.
     */
    private fun requestPasswordReset(dialogInterface: DialogInterface) {
        // Covers the form while the request runs and is hidden again once the callback returns.
        progressFrame.visibility = View.VISIBLE
        val json = JsonObject().apply {
            addProperty("m", phoneNumberText.text.toString())
        }

        activity.handlerApi.forgotPassword(json) { apiStatus, body ->
            when(apiStatus) {
                // An EXPIRED reply is handled the same way as SUCCESS, reading the forgotPassword
                // status and message from the body.
                ApiStatus.SUCCESS, ApiStatus.EXPIRED -> {
                    val status = body.forgotPassword.status
                    val message = body.forgotPassword.message
                    // The activity's strings: the sheet may have been closed before the reply.
                    val positiveButton = activity.getString(R.string.ok) to DialogInterface.OnClickListener { d, _ ->
                        if (status == activity.getString(R.string.yes)) {
                            // Runs only when the status equals the activity's "yes" string. It
                            // closes both dialogs, while any other status closes only the message
                            // and leaves the sheet open for a retry.
                            d.dismiss()
                            dialogInterface.dismiss()
                        } else {
                            d.dismiss()
                        }
                    }

                    val simpleDialog = DialogSimple(activity.getString(R.string.forgot_password_title), message, null, positiveButton)
                    simpleDialog.show(activity.fm, "Dialog Simple")
                }

                ApiStatus.ERROR -> {
                    activity.handlerAlert.setToast(body.error)
                }

                else -> {}
            }

            // Runs for every status, including those ignored by the else branch.
            progressFrame.visibility = View.GONE
        }
    }
}
