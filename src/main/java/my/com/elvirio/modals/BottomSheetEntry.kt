/*
 * Shows a list of Entry items in a full-height bottom sheet that the user cannot drag. The list
 * travels through the fragment arguments, so the system can rebuild the sheet. onCreateView binds
 * the list to a RecyclerView and shows a placeholder text when the list is empty. onCreateDialog
 * forces the sheet to open expanded and dismisses the fragment if it is hidden. onStart sizes the
 * root to the screen height minus 50 pixels.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import my.com.elvirio.R
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.adapters.EntryRecyclerViewAdapter
import my.com.elvirio.databinding.BottomSheetEntryBinding
import my.com.elvirio.profiles.Entry

class BottomSheetEntry() : BottomSheetDialogFragment() {
    // Kept in the arguments, so the system can recreate the sheet with it.
    constructor(entryList: ArrayList<Entry>) : this() { arguments = bundleOf("entryList" to entryList) }
    /**
     * Each access reads the list again from the arguments. If the no-argument constructor was
     * used, requireArguments throws.
     */
    @Suppress("UNCHECKED_CAST")
    private val entryList: ArrayList<Entry> get() = requireArguments().getSerializable("entryList") as ArrayList<Entry>

    private lateinit var binding: BottomSheetEntryBinding
    private lateinit var ctx: Context
    private lateinit var baseActivity: BaseActivity
    private lateinit var cancelButton: MaterialButton
    private lateinit var noItemText: TextView
    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: EntryRecyclerViewAdapter

    companion object{
        const val TAG = "Bottom Sheet Entry"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This inflates with the fragment's own layoutInflater rather than the passed one, and
        // does not attach the result to a parent.
        binding = BottomSheetEntryBinding.inflate(layoutInflater)
        ctx = requireContext()
        // The sheet can only be hosted by a BaseActivity; any other host makes this cast throw.
        baseActivity = requireActivity() as BaseActivity

        cancelButton = binding.cancelButton
        recyclerView = binding.recyclerView
        noItemText = binding.noItemText

        cancelButton.setOnClickListener {
            dismiss()
        }

        recyclerViewAdapter = EntryRecyclerViewAdapter(entryList)
        recyclerView.layoutManager =  LinearLayoutManager(ctx)
        recyclerView.adapter = recyclerViewAdapter
        noItemText.visibility = if(entryList.isEmpty()) View.VISIBLE else View.GONE

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog{
        bottomSheet =  super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheet.setOnShowListener {
            // Material's internal sheet container exists only once the dialog is shown, which is
            // why this runs in the show listener.
            val bottomSheetInternal = bottomSheet.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheetInternal?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed the sheet moves straight between expanded and hidden, never
                // to the peek height.
                behavior.skipCollapsed = true
                behavior.isDraggable = false
                behavior.peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
                // This matches the root height set in onStart.
                behavior.maxHeight = requireContext().resources.displayMetrics.heightPixels - 50
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Dismissing on hide removes the fragment, so it is not left behind with
                        // an invisible sheet.
                        if(newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        }
        bottomSheet.setCanceledOnTouchOutside(false) //prevent dismiss outside target click
        return bottomSheet
    }

    override fun onStart() {
        super.onStart()
        // In onStart the view is attached, so its layout params can be changed.
        val layoutParams = binding.root.layoutParams
        layoutParams.height = ctx.resources.displayMetrics.heightPixels - 50
        binding.root.requestLayout()
    }
}
