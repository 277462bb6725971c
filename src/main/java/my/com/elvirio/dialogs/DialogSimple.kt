package my.com.elvirio.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import my.com.elvirio.R
import my.com.elvirio.databinding.DialogSimpleBinding

/**
 * Dialog for user to read a simple message
 *
 * @param title title to display on dialog
 * @param message message of dialog
 * @param icon optional icon for dialog
 * @param positiveButton (optional) Pair(text, click listener) for positive button on dialog
 * @param negativeButton (optional) Pair(text, click listener) for negative button on dialog
 * @param neutralButton (optional) Pair(text, click listener) for neutral button on dialog
 */
class DialogSimple(
  private val title: String = "",
  private val message: String = "",
  private val icon: Drawable? = null,
  private val positiveButton: Pair<String, DialogInterface.OnClickListener?>? = null,
  private val negativeButton: Pair<String, DialogInterface.OnClickListener?>? = null,
  private val neutralButton: Pair<String, DialogInterface.OnClickListener?>? = null
) : DialogFragment() {

  companion object {
    const val TAG = "Dialog Simple"
  }

  private lateinit var ctx: Context
  private lateinit var activity: Activity
  private lateinit var contentText: TextView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Recreated by the system, it has lost its caller's texts and actions, so it closes.
    if (savedInstanceState != null) dismiss()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    ctx = requireContext()
    activity = requireActivity()
    val inflater = activity.layoutInflater
    val binding = DialogSimpleBinding.inflate(inflater, null, false)
    val dialogBuilder = MaterialAlertDialogBuilder(ctx, R.style.ThemeOverlay_App_AlertDialog)

    dialogBuilder.setTitle(title)
    contentText = binding.message
    contentText.text = message
    // The icon is shown only when given.
    icon?.let { dialogBuilder.setIcon(it) }
    // Each button is added only when its pair is given. With none given, the dialog has no
    // buttons.
    positiveButton?.let {
      // A null listener is replaced by one that only dismisses, so the button always closes the
      // dialog.
      dialogBuilder.setPositiveButton(it.first, it.second ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }
    negativeButton?.let {
      dialogBuilder.setNegativeButton(it.first, it.second ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }
    neutralButton?.let {
      dialogBuilder.setNeutralButton(it.first, it.second ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }

    dialogBuilder.setView(binding.root)
    return dialogBuilder.create()
  }

  override fun onStart() {
    super.onStart()
    val alertDialog = dialog as AlertDialog
    // Only a touch outside the dialog is ignored. Back presses still cancel it.
    alertDialog.setCanceledOnTouchOutside(false)
  }
}
