/*
 * Shows a list of Entry items in a locked, nearly full-height bottom sheet that closes through its
 * cancel button or the back callback. The list travels in the arguments bundle and is read back by
 * the entryList getter on each use, so a recreated sheet still has it. onCreateDialog builds
 * everything: it inflates the layout, locks the sheet against dragging, hiding and outside taps,
 * wires the adapter and registers the back callback. onStart then re-expands the sheet and shows
 * or hides the empty-list text.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.adapters.EntryRecyclerViewAdapter
import my.com.elvirio.databinding.FragmentBottomSheetEntryBinding
import my.com.elvirio.profiles.Entry

class FragmentBottomSheetEntry() : BottomSheetDialogFragment () {
    // Kept in the arguments, so the system can recreate the sheet with it.
    constructor(entryList : ArrayList<Entry>) : this() { arguments = bundleOf("entryList" to entryList) }
    /**
     * Each access reads the bundle again. requireArguments throws if the no-argument constructor
     * ran without arguments being set, and the cast expects the stored value to be an ArrayList of
     * Entry.
     */
    @Suppress("UNCHECKED_CAST")
    private val entryList: ArrayList<Entry> get() = requireArguments().getSerializable("entryList") as ArrayList<Entry>

    private lateinit var bottomSheet : BottomSheetDialog
    private lateinit var behavior : BottomSheetBehavior<FrameLayout>

    private lateinit var ctx : Context
    private lateinit var baseActivity: BaseActivity

    private lateinit var onBackPressedCallback : OnBackPressedCallback

    private lateinit var cancelButton : MaterialButton
    private lateinit var recyclerView : RecyclerView
    private lateinit var recyclerViewAdapter : EntryRecyclerViewAdapter

    private lateinit var noItemText : TextView


    //Define the modal as a bottom sheet
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The super call is cast to BottomSheetDialog so that its behavior can be configured
        // below.
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        ctx = requireContext()
        baseActivity = requireActivity() as BaseActivity

        //Attach the xml file
        val binding = FragmentBottomSheetEntryBinding.inflate(baseActivity.layoutInflater, null, false)

        cancelButton = binding.cancelButton
        recyclerView = binding.recyclerView
        noItemText = binding.noItemText

        bottomSheet.setContentView(binding.root)
        // Back presses and outside taps can no longer cancel the dialog itself, but the dismiss()
        // calls in this class still close it.
        bottomSheet.setCancelable(false)
        bottomSheet.setCanceledOnTouchOutside(false)

        //Set up bottom sheet behavior
        behavior = bottomSheet.behavior
        // With dragging and hiding both off, the user cannot swipe the sheet away.
        behavior.isDraggable = false
        behavior.isHideable = false
        behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        // Height is capped at the screen height minus 50 pixels, so a 2400 px tall screen gives a
        // maxHeight of 2350.
        behavior.maxHeight = ctx.resources.displayMetrics.heightPixels - 50
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet : View, newState : Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }
            override fun onSlide(bottomSheet : View, slideOffset : Float) {}
        })

        //Set click listeners for the buttons
        cancelButton.setOnClickListener { dismiss() }

        //Set up recycler view and adapter
        recyclerViewAdapter = EntryRecyclerViewAdapter(entryList)
        recyclerView.layoutManager = LinearLayoutManager(ctx)
        recyclerView.adapter = recyclerViewAdapter

        //If the bottom sheet is expanded, dismiss it, else pass the back press on to the activity
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When the sheet is expanded, back closes it. Otherwise the callback disables
                // itself before passing the press on, so the activity's dispatcher does not route
                // it back into this handler.
                if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    dismiss()
                } else {
                    isEnabled = false
                    baseActivity.onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        // The fragment is passed as lifecycle owner, so the dispatcher drops the callback once the
        // fragment is destroyed.
        baseActivity.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        return bottomSheet
    }

    override fun onStart() {
        super.onStart()

        // Forces expansion each time the fragment starts, not only when the dialog is first built.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // An empty list shows noItemText. Any items hide it with GONE, so it takes up no space.
        noItemText.visibility = if(entryList.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        const val TAG = "Modal Bottom Sheet"
    }
}
