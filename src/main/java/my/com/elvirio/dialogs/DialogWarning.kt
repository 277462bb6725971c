package my.com.elvirio.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import my.com.elvirio.R
import my.com.elvirio.databinding.DialogSimpleBinding

/**
 * Dialog for user to read a warning
 *
 * @param errorString warning message to display on dialog
 * @param positiveButton (optional) Pair(text, click listener) for positive button on dialog
 * @param negativeButton (optional) Pair(text, click listener) for negative button on dialog
 * @param dismissCallback (optional) to execute after dialog is dismissed
 */
class DialogWarning(
  private val errorString: String = "",
  private val positiveButton: Pair<String, DialogInterface.OnClickListener?>? = null,
  private val negativeButton: Pair<String, DialogInterface.OnClickListener?>? = null,
  private val dismissCallback: (() -> Unit)? = null,
) : DialogFragment() {

  companion object {
    const val TAG = "Dialog Warning"
  }

  private lateinit var ctx: Context
  private lateinit var activity: Activity
  private lateinit var errorText: TextView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Recreated by the system, it has lost its caller's texts and actions, so it closes.
    if (savedInstanceState != null) dismiss()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    ctx = requireContext()
    activity = requireActivity()
    val inflater = activity.layoutInflater
    // This reuses the simple dialog layout, so the warning text goes into its message view.
    val binding = DialogSimpleBinding.inflate(inflater, null, false)
    val dialogBuilder = MaterialAlertDialogBuilder(ctx, R.style.ThemeOverlay_App_AlertDialog)

    // The title is always the fixed warning string.
    dialogBuilder.setTitle(getString(R.string.warning))
    errorText = binding.message
    errorText.text = errorString
    positiveButton?.let {
      // As in DialogSimple, a null listener falls back to a plain dismiss.
      dialogBuilder.setPositiveButton(it.first, it.second ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }
    negativeButton?.let {
      dialogBuilder.setNegativeButton(it.first, it.second ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }
    dialogBuilder.setView(binding.root)
    return dialogBuilder.create()
  }

  override fun onStart() {
    super.onStart()
    val alertDialog = dialog as AlertDialog
    // A touch outside does not close the warning.
    alertDialog.setCanceledOnTouchOutside(false)
  }

  override fun onDismiss(dialog: DialogInterface) {
    // This runs on every dismissal, whether by button or back press, before the base class handles
    // the dismissal.
    dismissCallback?.invoke()
    super.onDismiss(dialog)
  }
}
