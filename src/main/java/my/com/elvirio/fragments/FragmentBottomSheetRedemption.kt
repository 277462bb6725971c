/*
 * Shows a bottom sheet, locked open, that lists the prizes the signed-in user can redeem, and
 * redeems the prize whose row reports its id. onCreateDialog builds the view, fixes the sheet's
 * behavior, wires the back button and starts the list request before the dialog is returned. Both
 * network calls read the stored user from preferences, send its id and session token, and show the
 * progress frame until the reply arrives. ERROR and EXPIRED replies are handled the same way in
 * both calls. A successful redemption call opens a result dialog, and its OK button may close the
 * sheet and reload the profile.
 */
package my.com.elvirio.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.JsonObject

import my.com.elvirio.R
import my.com.elvirio.activities.ActivityProfile
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.adapters.RedemptionPrizeRecyclerViewAdapter
import my.com.elvirio.databinding.FragmentBottomSheetRedemptionBinding
import my.com.elvirio.dialogs.DialogSimple
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.handlers.HandlerAlert
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.handlers.HandlerUtilities
import my.com.elvirio.profiles.User

class FragmentBottomSheetRedemption : BottomSheetDialogFragment() {

    companion object {
        /**
         * Tag string for callers that show this sheet; nothing in this class reads it.
         */
        const val TAG = "Modal Bottom Sheet"
    }

    private lateinit var baseActivity: BaseActivity
    private lateinit var ctx: Context

    private lateinit var behavior: BottomSheetBehavior<FrameLayout>
    private lateinit var bottomSheet: BottomSheetDialog

    private lateinit var noItemText: TextView

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: RedemptionPrizeRecyclerViewAdapter

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private lateinit var handlerAlert: HandlerAlert
    private lateinit var handlerApi: HandlerApi
    private lateinit var handlerUtilities: HandlerUtilities

    private lateinit var cancelButton: MaterialButton
    private lateinit var progressFrame: FrameLayout

    /**
     * All lateinit fields are set here, so they are ready before onStart, the adapter callback or
     * any API reply uses them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        ctx = requireContext()
        baseActivity = requireActivity() as BaseActivity

        handlerUtilities = HandlerUtilities(ctx)
        handlerAlert = HandlerAlert(ctx, baseActivity)
        handlerApi = HandlerApi(ctx)

        val binding = FragmentBottomSheetRedemptionBinding.inflate(baseActivity.layoutInflater, null, false)
        cancelButton = binding.cancelButton
        recyclerView = binding.recyclerView
        progressFrame = binding.progressFrame
        noItemText = binding.noItemText
        bottomSheet.setContentView(binding.root)
        // Taps outside are disabled and the sheet is neither draggable nor hideable, so it closes
        // only through dismiss(), which the cancel button and back press reach.
        bottomSheet.setCancelable(false)
        bottomSheet.setCanceledOnTouchOutside(false)

        behavior = bottomSheet.behavior
        behavior.isDraggable = false
        behavior.isHideable = false
        behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        // Caps the sheet 50 pixels short of the screen height; on a 2400-pixel-tall display the
        // sheet can be at most 2350 pixels.
        behavior.maxHeight = ctx.resources.displayMetrics.heightPixels - 50
        behavior.state = STATE_EXPANDED
        // Dismisses the fragment if the sheet ever reaches STATE_HIDDEN, so the fragment does not
        // outlive the visible sheet.
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // Each prize row passes its prize id back here to start a redemption.
        recyclerViewAdapter = RedemptionPrizeRecyclerViewAdapter(activity = baseActivity, fragmentManager = childFragmentManager) { prizeId ->
            redeemPrize(prizeId)
        }
        recyclerView.adapter = recyclerViewAdapter
        recyclerView.layoutManager = LinearLayoutManager(ctx)

        // Cancel goes through the activity's back dispatcher, so the callback below decides what
        // closing means.
        cancelButton.setOnClickListener {
            baseActivity.onBackPressedDispatcher.onBackPressed()
        }

        // When the sheet is expanded, back closes it. Otherwise the callback turns itself off and
        // dispatches back again, so the next enabled callback or the activity's default handling
        // takes over.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (behavior.state == STATE_EXPANDED) {
                    dismiss()
                } else {
                    isEnabled = false
                    baseActivity.onBackPressedDispatcher.onBackPressed()
                }
            }

        }

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is dropped when it is destroyed.
        baseActivity.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        retrieveRedemptionPrizeList()

        return bottomSheet
    }

    override fun onStart() {
        super.onStart()
        // Re-applies the expanded state each time the fragment starts, not only once at creation.
        behavior.state = STATE_EXPANDED
    }

    /**
     * Callers turn this on before a request and off at the end of the reply callback.
     */
    private fun loading(isLoading: Boolean) {
        progressFrame.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun retrieveRedemptionPrizeList() {
        // The user is stored in preferences as JSON under the key named by the user string
        // resource; its id and session token go into the request as "u" and "t".
        val user = Gson().fromJson(
            baseActivity.getFromPreference(getString(R.string.user)),
            User::class.java
        )

        val json = JsonObject().apply {
            addProperty("u", user.id)
            addProperty("t", user.sessionToken)
        }

        loading(true)

        handlerApi.getRedemptionList(json) { status, response ->

            when (status) {
                ApiStatus.SUCCESS -> {
                    // Clearing first means a repeated fetch replaces the rows instead of appending
                    // to them.
                    recyclerViewAdapter.clearList()

                    val list = response.redemptionPrizeList
                    recyclerViewAdapter.addItem(list)

                    // The empty-state text shows only when the server returns zero prizes.
                    noItemText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE

                }

                ApiStatus.ERROR -> {
                    handlerAlert.setToast(response.error)
                }

                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    // An expired session shows the server's message, then logs out through the
                    // activity.
                    baseActivity.logout(true)
                }

                else -> {
                    // no action
                }
            }

            // Runs after every status, including the unhandled ones, so the spinner is hidden
            // whatever the outcome.
            loading(false)
        }
    }

    private fun redeemPrize(prizeID: String) {
        val user = Gson().fromJson(
            baseActivity.getFromPreference(getString(R.string.user)),
            User::class.java
        )

        val json = JsonObject().apply {
            addProperty("u", user.id)
            addProperty("t", user.sessionToken)
            // "pid" carries the prize id received from the adapter row.
            addProperty("pid", prizeID)
        }

        loading(true)

        handlerApi.redeemPrize(json) { status, response ->

            when (status) {
                ApiStatus.SUCCESS -> {
                    val result = response.response

                    // The server status counts as success only when it equals the yes string
                    // resource. The activity's strings and fragment manager are used, as the sheet
                    // may have been closed before the reply.
                    val isSuccess = result.status == baseActivity.getString(R.string.yes)

                    // The title reflects the server's verdict, while the message text comes from
                    // the server either way.
                    val title = if (isSuccess) baseActivity.getString(R.string.redemption_success) else baseActivity.getString(R.string.redemption_failed)

                    val message = result.message

                    DialogSimple(title, message, positiveButton = baseActivity.getString(R.string.ok) to DialogInterface.OnClickListener { dialogInterface, which ->
                        dialogInterface.dismiss()
                        // On a "yes" result, OK closes this sheet and asks the profile activity to
                        // reload. On any other result, only the dialog closes and the sheet stays
                        // open for another choice.
                        if (result.status == baseActivity.getString(R.string.yes)) {
                            dismiss()
                            (baseActivity as ActivityProfile).retrieveProfile()
                        }
                    }).show(baseActivity.fm, "Dialog Simple")
                }

                ApiStatus.ERROR -> {
                    handlerAlert.setToast(response.error)
                }

                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    baseActivity.logout(true)
                }

                else -> {
                    // no action
                }
            }

            // Hides the progress frame once the reply has been handled, whatever its status.
            loading(false)

        }
    }
}
