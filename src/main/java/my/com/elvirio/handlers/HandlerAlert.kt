/*
 * Shows toasts and snackbars with fixed styling for the given context and activity. Toasts use
 * ctx, while snackbar colors are read from activity.
 */
package my.com.elvirio.handlers

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar

import my.com.elvirio.R

class HandlerAlert(var ctx: Context, var activity: Activity) {

    fun setToast(textToDisplay: String, longToast: Boolean = false) {
        Toast.makeText(
            ctx,
            textToDisplay,
            when(longToast) {
                false -> Toast.LENGTH_SHORT
                true -> Toast.LENGTH_LONG
            }
        ).show()
    }

    // Shows an indefinite snackbar; without a listener, the action just dismisses it
    fun setSnackBar(parentView: View, anchorView: View, textToDisplay: String, listener: View.OnClickListener? = null): Snackbar {
        val snackBar = Snackbar.make(parentView, textToDisplay, Snackbar.LENGTH_INDEFINITE)
        // This lambda captures snackBar, which is already assigned here, so the default action can
        // dismiss the same instance.
        val defaultClickListener = View.OnClickListener {
            snackBar.dismiss()
        }

        snackBar.also {
            it.setBackgroundTint(activity.getColor(R.color.white))
            it.setActionTextColor(activity.getColor(com.google.android.material.R.color.design_default_color_error))
            it.setTextColor(activity.getColor(R.color.black))
            // The anchor view makes the snackbar appear above that view rather than at the bottom
            // of parentView.
            it.setAnchorView(anchorView)
            it.setAction("CLOSE", listener ?: defaultClickListener)
            it.show()
        }

        // The snackbar is returned because it never times out, so callers can dismiss it later.
        return snackBar
    }
}
