/*
 * Converts a CameraX YUV_420_888 frame into an ARGB_8888 bitmap, then rotates it by the frame's
 * rotationDegrees. Each plane is read through its own row and pixel stride, so both padded rows
 * and interleaved chroma are handled.
 */
package my.com.jallevo.qrscanner

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import androidx.camera.core.ImageProxy
import kotlin.math.roundToInt

/**
 * Turns a camera frame into an upright ARGB bitmap.
 */
object BitmapUtils {

    /**
     * Only YUV_420_888 frames (CameraX's analysis default) convert; anything else gives null. The
     * image is not closed here.
     */
    fun getBitmap(image: ImageProxy): Bitmap? {
        val planes = image.planes
        val width = image.width
        val height = image.height
        if (image.format != ImageFormat.YUV_420_888 || planes.size < 3 || width <= 0 || height <= 0) return null

        val (yBuffer, uBuffer, vBuffer) = planes.map { it.buffer }
        val (yRow, uRow, vRow) = planes.map { it.rowStride }
        val (yPixel, uPixel, vPixel) = planes.map { it.pixelStride }
        // One int per pixel in row-major order; a 640 by 480 frame needs 307200 entries.
        val pixels = IntArray(width * height)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val y = (yBuffer.get(row * yRow + col * yPixel).toInt() and 0xff).toFloat()
                // Chroma is subsampled 2 by 2: pixel row 3, column 5 reads U and V at chroma row
                // 1, column 2, each scaled by its plane's strides. Values are centred by
                // subtracting 128.
                val u = (uBuffer.get(row / 2 * uRow + col / 2 * uPixel).toInt() and 0xff) - 128
                val v = (vBuffer.get(row / 2 * vRow + col / 2 * vPixel).toInt() and 0xff) - 128
                // For example, y 128, u 0 and v 50 give r 128 + 70.1 = 198, g 128 − 35.7 = 92 and
                // b 128. Each result is clamped to 0..255.
                val r = (y + 1.402f * v).roundToInt().coerceIn(0, 255)
                val g = (y - 0.3441f * u - 0.7141f * v).roundToInt().coerceIn(0, 255)
                val b = (y + 1.772f * u).roundToInt().coerceIn(0, 255)
                // Alpha is fixed at 0xff, with R, G and B packed one byte each below it.
                pixels[row * width + col] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)

        val rotation = image.imageInfo.rotationDegrees
        // A zero rotation returns the first bitmap without a second copy.
        if (rotation == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        // The whole bitmap is rotated with filtering on; for 90 or 270 degrees the result measures
        // height by width.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }
}
