/*
 * Asks the user to pick a reason for deleting their account from a dropdown, then passes the
 * chosen text to the callback. onCreateDialog builds the dialog and starts a background load of
 * reason descriptions from the local database; once loading ends, the list is attached to the
 * dropdown on the UI thread. onStart then takes over the confirm button, so an empty choice shows
 * an error instead of closing the dialog.
 */
package my.com.elvirio.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import my.com.elvirio.R
import my.com.elvirio.database.SQLiteDB
import my.com.elvirio.databinding.DialogDeleteAccountBinding

/** Dialog for user to confirm deletion of account */
class DialogDeleteAccount(private val callback: (String) -> Unit = {}) : DialogFragment() {

  companion object {
    const val TAG = "Dialog Delete Account"
  }

  internal lateinit var ctx: Context
  private lateinit var activity: Activity
  private lateinit var rootView: View
  private lateinit var dropdownLayout: TextInputLayout
  private lateinit var dropdownText: MaterialAutoCompleteTextView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Recreated by the system, it has lost its caller's texts and actions, so it closes.
    if (savedInstanceState != null) dismiss()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    ctx = requireContext()
    activity = requireActivity()
    val inflater = activity.layoutInflater
    val binding = DialogDeleteAccountBinding.inflate(inflater, null, false)
    val dialogBuilder = MaterialAlertDialogBuilder(ctx, R.style.ThemeOverlay_App_AlertDialog)

    dialogBuilder.setTitle(getString(R.string.delete_account_title))
    dialogBuilder.setIcon(R.drawable.icon_warning)
    rootView = binding.root
    dropdownLayout = binding.reasonLayout
    dropdownText = binding.reason

    val dropdownValues = ArrayList<String>()
    // Reasons are read off the main thread; dropdownValues is handed to the adapter only after
    // this job ends.
    lifecycleScope.launch(Dispatchers.IO) {
          val reasons = SQLiteDB.getInstance(ctx).reasonDao().getAll()
          dropdownValues.addAll(reasons.map { it.description })
        }
        .invokeOnCompletion {
          val dropdownAdapter =
            ArrayAdapter(
              ctx,
              R.layout.list_delete_reason,
              R.id.text,
              dropdownValues,
            )
          activity.runOnUiThread {
            dropdownText.apply {
              setAdapter(dropdownAdapter)
              // Picking a reason clears the error that the confirm button sets when no reason is
              // chosen.
              setOnItemClickListener { _, _, _, _ ->
                dropdownLayout.error = ""
                dropdownLayout.clearFocus()
              }
            }
          }
        }

    // The listener is null here because a builder listener would close the dialog on every click;
    // onStart attaches the real handler.
    dialogBuilder.setPositiveButton(getString(R.string.confirm_camel_case), null)
    dialogBuilder.setNegativeButton(getString(R.string.cancel_camel_case)) {
      dialog: DialogInterface,
      _: Int ->
      dialog.dismiss()
    }

    dialogBuilder.setView(rootView)
    return dialogBuilder.create()
  }

  override fun onStart() {
    super.onStart()
    // The button exists only once the dialog is shown, which super.onStart does.
    val alertDialog = dialog as AlertDialog
    val positiveButton = alertDialog.getButton(BUTTON_POSITIVE)
    positiveButton.setOnClickListener {
      // Empty text means no reason has been picked, so the dialog stays open and shows the error.
      if (dropdownText.text!!.isEmpty()) {
        dropdownLayout.error = getString(R.string.reason_error)
      } else {
        // The dialog closes before the callback receives the chosen reason.
        alertDialog.dismiss()
        callback(dropdownText.text.toString())
      }
    }

    rootView.setOnClickListener { dropdownLayout.clearFocus() }
  }
}
