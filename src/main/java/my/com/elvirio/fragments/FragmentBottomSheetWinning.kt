/*
 * Shows a won prize in a bottom sheet that the user cannot drag, hide or cancel by touching
 * outside it. onCreateDialog reads the Prize from the fragment arguments, fills the bound text
 * views and hides the draw period and QR code rows when those values are empty. It then configures
 * the sheet's behavior to stay expanded. Closing goes through the activity's back-press
 * dispatcher: the cancel button triggers a back press, and a registered callback either dismisses
 * the sheet or passes the press on.
 */
package my.com.elvirio.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.FragmentBottomSheetWinningBinding
import my.com.elvirio.profiles.Prize

class FragmentBottomSheetWinning(): BottomSheetDialogFragment() {
    // Kept in the arguments, so the system can recreate the sheet with it.
    constructor(prize: Prize) : this() { arguments = bundleOf("prize" to prize) }
    /**
     * Read from the arguments on each access; the no-argument constructor leaves no arguments, so
     * requireArguments throws unless they were set some other way.
     */
    private val prize: Prize get() = requireArguments().getSerializable("prize") as Prize

    companion object {
        const val TAG = "Modal Bottom Sheet"
    }

    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var cancelButton: MaterialButton
    private lateinit var contestNameText: TextView
    private lateinit var drawPeriodText: TextView
    private lateinit var messageText: TextView
    private lateinit var prizeText: TextView
    private lateinit var qrCodeText: TextView
    private lateinit var statusText: TextView

    private lateinit var ctx: Context
    private lateinit var activity: BaseActivity
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    private lateinit var behavior: BottomSheetBehavior<FrameLayout>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        ctx = requireContext()
        activity = requireActivity() as BaseActivity

        val binding = FragmentBottomSheetWinningBinding.inflate(activity.layoutInflater, null, false)

        cancelButton = binding.cancelButton
        prizeText = binding.prize
        contestNameText = binding.contestName
        drawPeriodText = binding.drawPeriod
        qrCodeText = binding.qrCodeId
        statusText = binding.status
        messageText = binding.message

        prizeText.text = prize.prizeCode
        contestNameText.text = prize.contestName
        drawPeriodText.text = prize.drawPeriod
        qrCodeText.text = prize.qrCodeId
        statusText.text = prize.status
        messageText.text = prize.message

        // An empty string hides the row. For example, a drawPeriod of "" makes it GONE, so the
        // sheet leaves no blank gap.
        drawPeriodText.visibility = if (prize.drawPeriod.isNotEmpty()) View.VISIBLE else View.GONE
        qrCodeText.visibility = if (prize.qrCodeId.isNotEmpty()) View.VISIBLE else View.GONE

        bottomSheet.setContentView(binding.root)
        // With cancelling turned off, the sheet closes only through the dismiss() calls in this
        // class.
        bottomSheet.setCancelable(false)
        bottomSheet.setCanceledOnTouchOutside(false)

        behavior = bottomSheet.behavior
        behavior.isDraggable = false
        behavior.isHideable = false
        // With a screen 2000 px tall, maxHeight becomes 1950 px.
        behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        // the maximum height is set to be less than the screen height
        behavior.maxHeight = ctx.resources.displayMetrics.heightPixels - 50

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The sheet is not hideable, but if it ever reaches the hidden state the fragment
                // is dismissed as well, so it does not linger as an invisible dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN){
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // do nothing
            }
        })

        // Going through the dispatcher sends the tap to the same callback as a back press, so the
        // expanded check applies to both.
        cancelButton.setOnClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        onBackPressedCallback = object : OnBackPressedCallback(
            true // default to enabled
        ){
            override fun handleOnBackPressed() {
                // When the sheet is not expanded, the callback disables itself and re-dispatches
                // the back press so the next handler receives it. It stays disabled afterwards.
                if (behavior.state == BottomSheetBehavior.STATE_EXPANDED){
                    dismiss()
                }
                else{
                    this.isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
        }

        // With the fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        activity.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        return bottomSheet
    }

    override fun onStart() {
        super.onStart()
        // Expands the sheet again every time the fragment starts, so the back callback finds it in
        // the expanded state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
