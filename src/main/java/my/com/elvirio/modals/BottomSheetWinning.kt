/*
 * Shows a won prize in a bottom sheet, filling its text rows from the Prize stored in the fragment
 * arguments. onCreateView binds the views and fills them. onCreateDialog sets the sheet to open
 * fully expanded and not draggable, and to close on its own only when the sheet reaches the hidden
 * state. Touches outside the sheet do not close it, so the cancel button is the visible way out.
 */
package my.com.elvirio.modals

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import my.com.elvirio.R
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.BottomSheetWinningBinding
import my.com.elvirio.profiles.Prize

class BottomSheetWinning(): BottomSheetDialogFragment() {
    // Kept in the arguments, so the system can recreate the sheet with it.
    constructor(prize: Prize) : this() { arguments = bundleOf("prize" to prize) }
    /**
     * Read again from the arguments on every access, so it throws when the fragment holds no
     * "prize" argument.
     */
    private val prize: Prize get() = requireArguments().getSerializable("prize") as Prize

    companion object {
        const val TAG = "Bottom Sheet Winning"
    }

    private lateinit var binding: BottomSheetWinningBinding

    private lateinit var ctx: Context
    private lateinit var activity: BaseActivity

    private lateinit var bottomSheet: BottomSheetDialog

    private lateinit var cancelButton: MaterialButton

    private lateinit var prizeText: TextView
    private lateinit var contestNameText: TextView
    private lateinit var drawPeriodText: TextView
    private lateinit var qrCodeText: TextView
    private lateinit var statusText: TextView
    private lateinit var messageText: TextView

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = BottomSheetWinningBinding.inflate(layoutInflater)

        ctx = requireContext()
        // The cast throws ClassCastException if the hosting activity is not a BaseActivity.
        activity = requireActivity() as BaseActivity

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

        // A blank value, including one of only spaces, removes the row from the layout (GONE)
        // instead of leaving an empty line.
        drawPeriodText.visibility = if (prize.drawPeriod.isBlank()) View.GONE else View.VISIBLE
        qrCodeText.visibility = if (prize.qrCodeId.isBlank()) View.GONE else View.VISIBLE

        // Dismissing through the fragment, not the dialog, keeps the fragment manager's state in
        // step with what is on screen.
        cancelButton.setOnClickListener { dismiss() }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The behavior is set up on show because the design_bottom_sheet container is looked up
        // inside the dialog at that point.
        bottomSheet.setOnShowListener {
            val sheet = bottomSheet.findViewById<View>(R.id.design_bottom_sheet)

            if (sheet != null) {
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed, a sheet that leaves the expanded state goes straight to
                // hidden instead of stopping at the collapsed peek height.
                behavior.skipCollapsed = true
                behavior.isDraggable = false
                behavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Only the hidden state ends the dialog; all other state changes are
                        // ignored.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN)
                            dismiss()
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }
                })

            }

        }
        // Touches on the dimmed area outside the sheet do not cancel it.
        bottomSheet.setCanceledOnTouchOutside(false)

        return bottomSheet
    }
}
