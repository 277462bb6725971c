/*
 * When the register sheet reaches the hidden state, this callback dismisses its fragment; slide
 * progress is ignored.
 */
package my.com.elvirio.modals

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class RegisterSheetHiddenCallback(private val fragment: BottomSheetRegister) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
