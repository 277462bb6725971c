/*
 * Runs ML Kit barcode detection on CameraX analysis frames, limited to the formats chosen at
 * construction and to the viewfinder's target area. Each frame becomes a bitmap, which is scaled,
 * cropped and scanned asynchronously. Non-empty results go to the callback.
 */
package my.com.jallevo.qrscanner

import android.graphics.Bitmap
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeAnalyzer(private val viewfinder: ViewfinderView,
                       barcodeFormats: ArrayList<Int>,
                       val callback: (List<Barcode>) -> Unit) : ImageAnalysis.Analyzer {

    private val scannerOptions: BarcodeScannerOptions
    private val scanner: BarcodeScanner

    init {
        // Removes the first format from the caller's list and passes the rest as extra formats.
        // For example, [A, B, C] becomes A plus B and C, leaving the list as [B, C]. An empty list
        // scans QR codes only.
        val format = if (barcodeFormats.size > 0) barcodeFormats.removeFirstOrNull() else Barcode.FORMAT_QR_CODE

        scannerOptions = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                format!!,
                *(barcodeFormats.toIntArray())
            )
            .build()

        scanner = BarcodeScanning.getClient(scannerOptions)
    }


    override fun analyze(imageProxy: ImageProxy) {
        val bitmap = BitmapUtils.getBitmap(imageProxy)

        if (bitmap != null) {
            // Scale the frame to the viewfinder size and crop it to the target area
            val input = Bitmap.createBitmap(
                Bitmap.createScaledBitmap(bitmap, viewfinder.width, viewfinder.height, false),
                viewfinder.getTargetRect().left,
                viewfinder.getTargetRect().top,
                viewfinder.getTargetRect().width(),
                viewfinder.getTargetRect().height()
            )
            val inputImage = InputImage.fromBitmap(input, imageProxy.imageInfo.rotationDegrees)

            scanner.process(inputImage)
                .addOnSuccessListener {
                    if (it.size > 0) {
                        callback(it)
                    }
                }
                .addOnFailureListener {
                    Log.d("Barcode Analyser", "Failed - ${it.message}")
                }
                .addOnCompleteListener {
                    // This runs after success or failure alike; CameraX delivers no further frames
                    // until this one is closed.
                    imageProxy.close()
                }
        }
        else {
            imageProxy.close()
        }

        // postInvalidate works from a non-UI thread such as the analysis executor.
        viewfinder.postInvalidate()
    }
}
