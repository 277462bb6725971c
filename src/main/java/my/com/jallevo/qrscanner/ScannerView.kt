/*
 * Combines a camera preview, a viewfinder overlay and a label into one view, and connects CameraX
 * frames to ML Kit barcode analysis. The init step inflates the layout and copies XML attributes
 * onto the viewfinder and label. Once the provider future completes, startCamera binds a preview
 * and an analysis use case, which share one viewport, to the given lifecycle owner. When a
 * callback is set, the first barcode of each non-empty result goes to it. In single mode the
 * camera is then unbound. Torch calls act on the camera from the last successful bind and notify
 * the optional listener.
 */
package my.com.jallevo.qrscanner

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.Rational
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import my.com.jallevo.qrscanner.databinding.ScannerViewBinding

/**
 * FrameLayout which can inflate previewview and viewfinder layout
 * Do not setup preview and scanner view individually!
 *
 */
class ScannerView @JvmOverloads constructor(
        private val ctx: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr) {

    private lateinit var labelTextView: TextView
    private lateinit var previewView: PreviewView
    private lateinit var viewfinderView: ViewfinderView
    private lateinit var binding: ScannerViewBinding
    private lateinit var executor: ExecutorService
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    /**
     * Null until a bind succeeds; the torch calls only change the hardware when it is set.
     */
    private var camera: Camera? = null
    private var torchListener: TorchListener? = null

    /**
     * Defaults to QR only. The analyzer takes this list when startCamera's listener runs, so a
     * list passed to setDetectFormat after that is not seen by the running analyzer.
     */
    private lateinit var barcodeFormats: ArrayList<Int>

    /**
     * Read on every result: when true, the first result delivered unbinds the camera.
     */
    private var isDecodeSingle = false
    private var callback: BarcodeCallback? = null

    init {
        init(attrs)
    }


    private fun init(attrs: AttributeSet?){
        // attachToRoot is true, so the inflated children are added directly under this frame.
        binding = ScannerViewBinding.inflate(LayoutInflater.from(ctx),this, true)
        previewView = binding.previewView
        viewfinderView = binding.viewfinderView
        labelTextView = binding.label

        executor = Executors.newSingleThreadExecutor()
        cameraProviderFuture = ProcessCameraProvider.getInstance(ctx)
        barcodeFormats = arrayListOf(
                Barcode.FORMAT_QR_CODE
        )

        val attributes = ctx.obtainStyledAttributes(attrs, R.styleable.ScannerView)
        try {
            // Each fallback is the viewfinder's current value, so an omitted attribute keeps the
            // viewfinder's own default.
            val laserVisibility = attributes.getBoolean(R.styleable.ScannerView_viewfinder_laser_visibility, true)
            val laserColor = attributes.getColor(R.styleable.ScannerView_viewfinder_laser_color, viewfinderView.laserColor)
            val maskColor = attributes.getColor(R.styleable.ScannerView_viewfinder_mask_color, viewfinderView.maskColor)
            val maskAlpha = attributes.getFloat(R.styleable.ScannerView_viewfinder_mask_alpha, viewfinderView.maskAlpha)
            val frameWidth = attributes.getDimensionPixelSize(R.styleable.ScannerView_viewfinder_frame_width, viewfinderView.targetWidth)
            val frameHeight = attributes.getDimensionPixelSize(R.styleable.ScannerView_viewfinder_frame_height, viewfinderView.targetHeight)
            val labelText = attributes.getString(R.styleable.ScannerView_label_text)
            // 0 means the attribute is absent, and the text view keeps its layout size.
            val labelSize = attributes.getDimensionPixelSize(R.styleable.ScannerView_label_size, 0)
            // Only 0 maps to TOP below; any other value maps to BOTTOM, including the default
            // CENTER_HORIZONTAL (1).
            val labelGravity = attributes.getInt(R.styleable.ScannerView_label_gravity, Gravity.CENTER_HORIZONTAL)

            viewfinderView.isLaserVisible = laserVisibility
            viewfinderView.laserColor = laserColor
            viewfinderView.maskColor = maskColor
            viewfinderView.maskAlpha = maskAlpha
            viewfinderView.targetWidth = frameWidth
            viewfinderView.targetHeight = frameHeight

            labelTextView.text = labelText
            if(labelSize > 0)labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize.toFloat())
            (labelTextView.layoutParams as LayoutParams).run {
                gravity = if(labelGravity == 0) Gravity.TOP else Gravity.BOTTOM
                labelTextView.layoutParams = this
            }
        }catch (e: Exception){
            Log.e("View", e.message.toString())
        }finally {
            attributes.recycle()
        }
    }

    override fun onDetachedFromWindow() {
        // Ends the analysis thread; startCamera creates a new executor if the view is started
        // again.
        executor.shutdown()
        super.onDetachedFromWindow()
    }

    /**
     * Pass a life cycle owner
     * Usually an activity
     */
    fun startCamera(lifecycleOwner: LifecycleOwner){
        // The viewport below takes the preview's laid-out size, so binding waits for a layout
        // that gives it one.
        if (previewView.width == 0 || previewView.height == 0) return previewView.doOnNextLayout { startCamera(lifecycleOwner) }
        // A detach shuts the executor down; a later start gets a new one.
        if (executor.isShutdown) executor = Executors.newSingleThreadExecutor()
        // Runs on the main thread after the provider is ready, so get() returns without waiting.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

            val barcodeAnalyzer = BarcodeAnalyzer(viewfinderView, barcodeFormats){ barcodes ->
                if(callback != null && barcodes.isNotEmpty()){
                    // A barcode with a null rawValue is delivered as an empty string.
                    callback?.barcodeResult(barcodes.first().rawValue ?: "")

                    // stopCamera unbinds every use case on the process-wide provider, not only
                    // this view's.
                    if(isDecodeSingle) stopCamera()
                }
            }

            previewView.measure(0,0)

            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so
            // results follow the current image.
            val imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                    .also {
                        it.setAnalyzer(executor, barcodeAnalyzer)
                    }

            // The viewport uses the preview's laid-out size, so analysis frames get the same
            // FILL_CENTER crop the preview shows.
            val viewport = ViewPort.Builder(Rational(previewView.width, previewView.height), preview.targetRotation)
                    .setScaleType(ViewPort.FILL_CENTER)
                    .build()

            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            val useCaseGroup = UseCaseGroup.Builder()
                    .addUseCase(preview)
                    .addUseCase(imageAnalysis)
                    .setViewPort(viewport)
                    .build()

            try{
                // Clearing earlier bindings first means a repeated startCamera replaces them
                // instead of adding more. On failure the stack trace is printed and camera keeps
                // its previous value.
                cameraProvider.unbindAll()
                camera = cameraProvider.bindToLifecycle(
                        lifecycleOwner, cameraSelector, useCaseGroup
                )
            }catch (e: Exception){
                e.printStackTrace()
            }


        }, ContextCompat.getMainExecutor(ctx))
    }

    /**
     * get() waits for the provider if it is not ready yet.
     */
    fun stopCamera() = cameraProviderFuture.get().unbindAll()

    fun setDetectFormat(barcodeFormat: ArrayList<Int>){
        barcodeFormats = barcodeFormat
    }

    /**
     * @param callback
     * Continuous decode recognised barcode
     * Pass a callback to receive the raw barcode string details
     */
    fun decodeContinuous(callback: BarcodeCallback){
        // Mode and callback are replaced together; the last decode call wins.
        isDecodeSingle = false
        this.callback = callback
    }

    /**
     * @param callback
     * Single decode recognised barcode, will stop when a detection it made
     * Pass a callback to receive the raw barcode string details
     */
    fun decodeSingle(callback: BarcodeCallback){
        // The flag is checked after the callback runs, so exactly one result is delivered before
        // the camera is unbound.
        isDecodeSingle = true
        this.callback = callback
    }

    fun setLaserVisibility(isLaserVisible: Boolean) {
        viewfinderView.isLaserVisible = isLaserVisible
    }

    fun setTorchOn(){
        // The torch request is not awaited; the listener below is notified right away, even when
        // camera is null.
        camera?.cameraControl?.enableTorch(true)
        torchListener?.onTorchOn()
    }

    fun setTorchOff(){
        camera?.cameraControl?.enableTorch(false)
        torchListener?.onTorchOff()
    }

    fun setTorchListener(listener: TorchListener){
        // Only one listener is held; setting a new one replaces the old.
        this.torchListener = listener
    }

}
