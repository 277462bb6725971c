/*
 * Collects a phone number in a bottom sheet and asks the server to reset that account's password.
 * The dialog is built first in onCreateDialog, which keeps the BottomSheetDialog in bottomSheet
 * and locks it fully expanded. onCreateView then wires the input and buttons. Submitting with a
 * non-empty number passes that stored dialog to requestPasswordReset, which sends the request
 * through the host activity's handlerApi. The server's message is shown in a DialogSimple, and the
 * sheet closes only if the server accepts the request.
 */
package my.com.elvirio.modals

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import my.com.elvirio.R
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.BottomSheetForgotPasswordBinding
import my.com.elvirio.dialogs.DialogSimple
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.handlers.HandlerAlert
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.handlers.HandlerUtilities

@SuppressLint("StaticFieldLeak")
class BottomSheetForgotPassword : BottomSheetDialogFragment() {
    private lateinit var binding: BottomSheetForgotPasswordBinding
    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var ctx: Context
    private lateinit var activity: BaseActivity

    private lateinit var cancelButton: MaterialButton
    private lateinit var phoneNumberLayout: TextInputLayout
    private lateinit var phoneNumberText: TextInputEditText
    private lateinit var submitButton: MaterialButton
    private lateinit var progressFrame: FrameLayout

    private lateinit var handlerApi: HandlerApi
    private lateinit var handlerUtilities: HandlerUtilities
    private lateinit var handlerAlert: HandlerAlert

    /**
     * Binding, context and the host activity are taken here, so every lateinit view and handler
     * field below is ready only after this runs. The cast fails if the host is not a BaseActivity.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetForgotPasswordBinding.inflate(layoutInflater)
        ctx = requireContext()
        activity = requireActivity() as BaseActivity

        handlerApi = HandlerApi(ctx)
        handlerUtilities = HandlerUtilities(ctx)
        handlerAlert = HandlerAlert(ctx, activity)

        cancelButton = binding.cancelButton
        phoneNumberLayout = binding.phoneNumberLayout
        phoneNumberText = binding.phoneNumber
        submitButton = binding.submitButton
        progressFrame = binding.progressFrame

        // Gaining focus clears any earlier "empty number" error and opens the keyboard; losing
        // focus hides the keyboard.
        phoneNumberText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                phoneNumberLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        cancelButton.setOnClickListener { dismiss() }
        submitButton.setOnClickListener {
            // Only an empty field is rejected, so a value of only spaces is still sent.
            if (phoneNumberText.text.toString().isEmpty()) {
                phoneNumberLayout.error = getString(R.string.phone_number_error)
            } else {
                // bottomSheet was assigned in onCreateDialog, which the dialog fragment runs
                // before this view exists, so the click cannot reach it uninitialised.
                requestPasswordReset(bottomSheet)
            }
        }

        return binding.root
    }

    /**
     * Each time the dialog is shown, the sheet opens fully expanded and cannot be dragged. Hiding
     * it by other means still dismisses the fragment.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheet.setOnShowListener {
            // The Material library's own sheet container; if it is absent, the default behaviour
            // is left unchanged.
            val bottomSheetInternal = bottomSheet.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheetInternal != null) {
                val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.isDraggable = false
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        }
        // Together with the disabled dragging, this means only the cancel button, back or a
        // successful reset close the sheet.
        bottomSheet.setCanceledOnTouchOutside(false)

        return bottomSheet
    }

    /**
     * dialogInterface is the sheet itself, so the result dialog's OK button can close both
     * dialogs. The progress overlay stays visible until the callback runs.
     */
    private fun requestPasswordReset(dialogInterface: DialogInterface) {
        progressFrame.visibility = View.VISIBLE

        val body = JsonObject()
        // The server reads the phone number under the key "m", unchanged from the input field.
        body.addProperty("m", phoneNumberText.text.toString())

        activity.handlerApi.forgotPassword(body) { status, response ->
            when (status) {
                // An EXPIRED reply is handled like SUCCESS, and its forgotPassword payload is read
                // the same way.
                ApiStatus.SUCCESS, ApiStatus.EXPIRED -> {
                    val resultStatus = response.forgotPassword.status
                    val message = response.forgotPassword.message
                    // The activity's strings: the sheet may have been closed before the reply.
                    val title = activity.getString(R.string.forgot_password_title)
                    val okButton = activity.getString(R.string.ok) to DialogInterface.OnClickListener { dialog, _ ->
                        // Close the bottom sheet too only when the reset request was accepted
                        if (resultStatus == activity.getString(R.string.yes)) {
                            dialog.dismiss()
                            dialogInterface.dismiss()
                        } else {
                            dialog.dismiss()
                        }
                    }
                    DialogSimple(title, message, positiveButton = okButton)
                        .show(activity.fm, "Dialog Simple")
                }
                ApiStatus.ERROR -> {
                    // On an error only a toast is shown, and the sheet stays open so the user can
                    // retry.
                    activity.handlerAlert.setToast(response.error)
                }
                else -> {
                }
            }
            // This runs for every status, including those matched by the empty else branch, so the
            // overlay never stays up after a reply.
            progressFrame.visibility = View.GONE
        }
    }

    companion object {
        const val TAG = "Bottom Sheet Forgot Password"
    }
}
