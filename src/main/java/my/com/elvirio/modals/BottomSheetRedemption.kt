/*
 * Shows a full-height bottom sheet that lists redemption prizes from the server and lets the user
 * redeem one. onCreateView binds the views, builds the adapter whose callback hands a prize ID to
 * redeemPrize, and starts the list request. onCreateDialog fixes the sheet expanded and not
 * draggable. Both requests read the stored user, post its id and session token, and show the
 * progress frame until the reply arrives. An expired session shows a toast and logs out, and a
 * confirmed successful redemption closes the sheet and refreshes the profile.
 */
package my.com.elvirio.modals

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import my.com.elvirio.R
import my.com.elvirio.activities.ActivityProfile
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.adapters.RedemptionPrizeRecyclerViewAdapter
import my.com.elvirio.api.responses.ResponseRedeemPrize
import my.com.elvirio.api.responses.ResponseRedemptionList
import my.com.elvirio.databinding.BottomSheetRedemptionBinding
import my.com.elvirio.dialogs.DialogSimple
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.handlers.HandlerAlert
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.handlers.HandlerUtilities
import my.com.elvirio.profiles.User

class BottomSheetRedemption : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetRedemptionBinding

    private lateinit var bottomSheet: BottomSheetDialog

    private lateinit var ctx: Context
    /**
     * The cast in onCreateView throws a ClassCastException if the host activity is not a
     * BaseActivity.
     */
    private lateinit var activity: BaseActivity
    private lateinit var handlerAlert: HandlerAlert
    private lateinit var handlerApi: HandlerApi
    private lateinit var handlerUtilities: HandlerUtilities

    private lateinit var recyclerViewAdapter: RedemptionPrizeRecyclerViewAdapter

    private lateinit var cancelButton: MaterialButton
    private lateinit var recyclerView: RecyclerView

    private lateinit var progressFrame: FrameLayout

    private lateinit var noItemText: TextView

    companion object {
        const val TAG = "Bottom Sheet Redemption"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without the container, so its height is set later in onStart.
        binding = BottomSheetRedemptionBinding.inflate(layoutInflater)
        ctx = requireContext()
        activity = requireActivity() as BaseActivity

        cancelButton = binding.cancelButton
        recyclerView = binding.recyclerView

        progressFrame = binding.progressFrame

        noItemText = binding.noItemText

        handlerUtilities = HandlerUtilities(ctx)
        handlerAlert = HandlerAlert(ctx, activity)
        handlerApi = HandlerApi(ctx)

        cancelButton.setOnClickListener {
            dismiss()
        }

        // Each tap on a prize reaches redeemPrize with that prize's ID, so every tap sends its own
        // request.
        recyclerViewAdapter =
            RedemptionPrizeRecyclerViewAdapter(
                activity = activity,
                fragmentManager = childFragmentManager
            ) { prizeID ->
                redeemPrize(prizeID)
            }

        recyclerView.adapter = recyclerViewAdapter
        recyclerView.layoutManager = LinearLayoutManager(ctx)

        // The list is fetched each time the view is created, so a recreated sheet reloads from the
        // server.
        retrieveRedemptionPrizeList()

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The field is set here rather than in onCreateView, so the show listener can reach the
        // dialog.
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheet.setOnShowListener {
            // The listener looks up the Material sheet container by its id. If no such view is
            // found, the behaviour keeps its defaults.
            val view = bottomSheet.findViewById<View>(R.id.design_bottom_sheet)
            if (view != null) {
                val behavior = BottomSheetBehavior.from(view)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // skipCollapsed makes a hide go straight to hidden. isDraggable set to false stops
                // the user from swiping the sheet away.
                behavior.skipCollapsed = true
                behavior.isDraggable = false
                behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
                // The sheet is capped 50 pixels short of the screen. For example, a
                // 2000-pixel-high display gives a maxHeight of 1950.
                behavior.maxHeight = requireContext().resources.displayMetrics.heightPixels - 50

                behavior.addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN)
                            // Dismissing on hidden removes the fragment too, not just the visible
                            // sheet.
                            dismiss()
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        }
        // Touches outside the sheet are ignored, so it closes through the cancel button or by
        // reaching the hidden state.
        bottomSheet.setCanceledOnTouchOutside(false)

        return bottomSheet
    }

    override fun onStart() {
        super.onStart()
        // The root gets the same screen-minus-50 height as maxHeight, so the content fills the
        // sheet. requestLayout applies the new params.
        binding.root.layoutParams.height = ctx.resources.displayMetrics.heightPixels - 50
        binding.root.requestLayout()
    }

    private fun loading(isLoading: Boolean) {
        // GONE rather than INVISIBLE removes the overlay from the layout when it is not loading.
        progressFrame.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun retrieveRedemptionPrizeList() {
        val userJson = activity.getFromPreference(getString(R.string.user))
        val user = Gson().fromJson(userJson, User::class.java)

        val postObj = JsonObject().apply {
            // The server expects the user id under "u" and the session token under "t".
            // redeemPrize sends the same pair.
            addProperty("u", user.id)
            addProperty("t", user.sessionToken)
        }

        loading(true)

        // Only ERROR, EXPIRED and SUCCESS are handled. Any other status falls through to
        // loading(false) without changing the list.
        handlerApi.getRedemptionList(postObj) { apiStatus: ApiStatus, response: ResponseRedemptionList ->
            when (apiStatus) {
                ApiStatus.ERROR -> handlerAlert.setToast(response.error)
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    activity.logout(true)
                }

                ApiStatus.SUCCESS -> {
                    // Clearing first makes a reload replace the list instead of appending to it.
                    recyclerViewAdapter.clearList()

                    response.redemptionPrizeList.let {
                        recyclerViewAdapter.addItem(it)
                        // The "no item" text shows only when the server returns an empty list.
                        noItemText.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                else -> {}
            }
            loading(false)
        }
    }

    private fun redeemPrize(prizeID: String) {
        val userJson = activity.getFromPreference(getString(R.string.user))
        val user = Gson().fromJson(userJson, User::class.java)

        val postObj = JsonObject().apply {
            addProperty("u", user.id)
            addProperty("t", user.sessionToken)
            // The chosen prize goes under "pid", next to the user fields.
            addProperty("pid", prizeID)
        }

        loading(true)

        handlerApi.redeemPrize(postObj) { apiStatus: ApiStatus, response: ResponseRedeemPrize ->
            when (apiStatus) {
                ApiStatus.ERROR -> handlerAlert.setToast(response.error)
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    activity.logout(true)
                }

                ApiStatus.SUCCESS -> {
                    response.response.let { redeemPrize ->
                        // The activity's strings and fragment manager: the sheet may have been
                        // closed before the reply, and the result is still shown.
                        val title =
                            if (redeemPrize.status == activity.getString(R.string.yes))
                                activity.getString(R.string.redemption_success)
                            else activity.getString(R.string.redemption_failed)

                        DialogSimple(title, redeemPrize.message, positiveButton = activity.getString(R.string.ok) to
                                DialogInterface.OnClickListener { dialog, i ->
                                    dialog.dismiss()

                                    // Only a successful redemption closes the sheet and asks the
                                    // host to reload the profile. A failure just closes the
                                    // dialog.
                                    if (redeemPrize.status == activity.getString(R.string.yes)) {
                                        dismiss()
                                        (activity as ActivityProfile).retrieveProfile()
                                    }
                                })
                            .show(activity.fm, "Dialog Simple")
                    }
                }

                else -> {}
            }
            // The overlay is hidden after every status, including errors and an expired session.
            loading(false)
        }
    }
}
