/*
 * A modal bottom sheet that loads every product from the host activity's database on an IO
 * coroutine and shows them in a three-column grid, passing a tapped product to the constructor
 * callback. The sheet is fixed fully expanded and cannot be dragged, hidden or cancelled by
 * outside taps. Closing goes through the cancel button, an activity back-press callback or a
 * dialog key listener, and the back paths resume the scanner of the hosting ActivityScanV2 before
 * dismissing. The host must be a BaseActivity that exposes `database`.
 */
package my.com.elvirio.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import my.com.elvirio.activities.ActivityScanV2
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.adapters.ProductRecyclerViewAdapter
import my.com.elvirio.databinding.FragmentBottomSheetProductBinding
import my.com.elvirio.profiles.Product

/**
 * The callback defaults to a no-op, so tapping a product does nothing unless the caller supplies
 * one; the sheet does not dismiss itself on selection.
 */
class FragmentBottomSheetProduct(private val callback: (Product)->Unit = {}) : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "Modal Bottom Sheet"
    }

    private lateinit var behavior: BottomSheetBehavior<FrameLayout>
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    private lateinit var recyclerView: RecyclerView

    private lateinit var ctx: Context
    private lateinit var bottomSheet: BottomSheetDialog
    lateinit var activity: BaseActivity
    private lateinit var cancelButton: MaterialButton
    private lateinit var progressFrame: FrameLayout
    private lateinit var recyclerViewAdapter: ProductRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, it has lost its caller's callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        ctx = requireContext()
        activity = (requireActivity() as BaseActivity)

        // layout view and inflate
        val binding = FragmentBottomSheetProductBinding.inflate(activity.layoutInflater, null,false)
        cancelButton = binding.cancelButton
        recyclerView = binding.recyclerView
        progressFrame = binding.progressFrame
        bottomSheet.setContentView(binding.root)
        // With cancelling disabled, the dialog's default back and outside-tap handling never close
        // it, so only the explicit dismiss calls below do.
        bottomSheet.setCancelable(false)
        bottomSheet.setCanceledOnTouchOutside(false)

        behavior = bottomSheet.behavior
        behavior.isDraggable = false
        behavior.isHideable = false
        behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        // The maximum height is the screen height in pixels minus 50, so on a 2000-pixel display
        // the sheet stops at 1950 pixels.
        behavior.maxHeight = ctx.resources.displayMetrics.heightPixels - 50
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        //store list

        var productList = arrayListOf<Product>()
        recyclerViewAdapter = ProductRecyclerViewAdapter {
            callback.invoke(it)
        }

        recyclerView.adapter = recyclerViewAdapter
        recyclerView.layoutManager = GridLayoutManager(ctx, 3)

        // load products off the main thread, then show whatever was loaded
        lifecycleScope.launch(Dispatchers.IO){
            // The query runs on the IO dispatcher and replaces the local list, which is read only
            // after the job completes.
            productList = activity.database.productDao().getAll()
        }.invokeOnCompletion {
            activity.runOnUiThread {
                recyclerViewAdapter.addItem(productList)
            }
        }

        cancelButton.setOnClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When the sheet is not expanded, the callback disables itself and re-dispatches
                // the back press so the next enabled handler receives it.
                if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    (activity as ActivityScanV2).resumeScanner()
                    dismiss()
                } else {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        // Registering with the fragment as lifecycle owner removes the callback automatically when
        // the fragment is destroyed.
        activity.onBackPressedDispatcher.addCallback(this,onBackPressedCallback)

        // Only the key-up of the back key is consumed here; returning false passes every other key
        // event on to default handling.
        bottomSheet.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                (activity as ActivityScanV2).resumeScanner()
                dialog.dismiss()
                true
            }
            else{
                false
            }
        }

        return bottomSheet
    }

    override fun onStart() {
        super.onStart()
        // The expanded state is applied again each time the fragment starts, so the shown dialog
        // opens fully expanded.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    // The progress overlay is removed from layout with GONE rather than hidden, so it takes no
    // space while idle.
    fun loading(isLoading: Boolean){
        progressFrame.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
