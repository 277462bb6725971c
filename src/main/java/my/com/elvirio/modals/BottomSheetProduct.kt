/*
 * Shows products from the local database in a three-column grid inside a bottom sheet, and hands a
 * tapped product to the constructor callback. onCreateView binds the views and starts an IO
 * coroutine; when it completes, the loaded list is pushed to the adapter on the UI thread.
 * onCreateDialog and onStart size the sheet to the screen height minus 50 pixels. The host must be
 * a BaseActivity, and dismissing the sheet also requires it to be an ActivityScanV2, whose scanner
 * is then resumed.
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import my.com.elvirio.activities.ActivityScanV2
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.adapters.ProductRecyclerViewAdapter
import my.com.elvirio.databinding.BottomSheetProductBinding
import my.com.elvirio.profiles.Product

/**
 * The callback defaults to a no-op, so a sheet built without one ignores taps.
 */
class BottomSheetProduct(private val callback: (product: Product) -> Unit = {}): BottomSheetDialogFragment() {
    companion object {
        const val TAG = "Bottom Sheet Product"
    }

    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var binding: BottomSheetProductBinding
    // Set in onCreateView and read again in onDismiss to reach the host screen.
    lateinit var activity: BaseActivity
    private lateinit var ctx: Context
    private lateinit var cancelButton: MaterialButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: ProductRecyclerViewAdapter
    private lateinit var progressFrame: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, it has lost its caller's callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetProductBinding.inflate(layoutInflater)
        ctx = requireContext()
        activity = requireActivity() as BaseActivity
        cancelButton = binding.cancelButton
        recyclerView = binding.recyclerView
        progressFrame = binding.progressFrame

        cancelButton.setOnClickListener {
            dismiss()
        }

        // Both lambdas share this variable: the IO block replaces it with the query result, and
        // the completion handler reads it.
        var productList = arrayListOf<Product>()
        // A tapped product goes only to the callback; the sheet stays open.
        recyclerViewAdapter = ProductRecyclerViewAdapter {
            callback(it)
        }
        recyclerView.adapter = recyclerViewAdapter
        recyclerView.layoutManager = GridLayoutManager(ctx, 3)

        // Products are read from the database off the main thread, then handed to the adapter on the UI thread
        lifecycleScope.launch(Dispatchers.IO) {
            productList = activity.database.productDao().getAll()
        }.invokeOnCompletion {
            activity.runOnUiThread {
                recyclerViewAdapter.addItem(productList)
            }
        }
        return binding.root
    }

    /**
     * Bottom sheet opens fully expanded and cannot be dragged; the fragment is dismissed
     * once the sheet becomes hidden.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheet.setOnShowListener {
            // This is the Material library's sheet container id; if it is not found, none of the
            // behaviour settings below are applied.
            val bs = bottomSheet.findViewById<View>(R.id.design_bottom_sheet)
            if (bs != null) {
                val behavior = BottomSheetBehavior.from(bs).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                    isDraggable = false
                    peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
                    // On a 2000-pixel-tall screen, the sheet's maximum height is 1950 pixels.
                    maxHeight = requireContext().resources.displayMetrics.heightPixels - 50
                }
                behavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                        }
                    }
                    override fun onSlide(bottomSheet: View, slideOffset: Float) { }
                })
            }
        }
        // Outside taps don't close the sheet, and dragging is disabled, so it closes through the
        // cancel button, back, or the hidden state.
        bottomSheet.setCanceledOnTouchOutside(false)
        return bottomSheet
    }

    override fun onStart() {
        super.onStart()
        // Runs once the view exists, forcing the content to the same height as the sheet's
        // maximum, e.g. 1950 pixels on a 2000-pixel screen.
        binding.root.layoutParams.height = ctx.resources.displayMetrics.heightPixels - 50
        binding.root.requestLayout()
    }

    // Shows or hides the progress overlay; progressFrame is only set after onCreateView.
    fun loading(isLoading: Boolean) {
        progressFrame.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    // Every dismissal path ends here and resumes the host's scanner.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as ActivityScanV2).resumeScanner()
    }
}
