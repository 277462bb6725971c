package my.com.jallevo.qrscanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation.
 *
 */
class ViewfinderView(ctx: Context, attr: AttributeSet? = null) : View(ctx, attr) {

    private var targetRect: Rect = Rect()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var targetWidth: Int = 0
    var targetHeight: Int = 0

    private var lineAlpha: Int = 0

    var isLaserVisible: Boolean = true

    var laserColor: Int = Color.RED
        set(value) {
            field = value
            linePaint.color = value
        }

    var maskColor: Int = Color.BLACK
        set(value) {
            field = value
            backgroundPaint.color = value
        }

    var maskAlpha: Float = 0.3f
        set(value) {
            field = value
            val alpha = (255 * value).roundToInt()
            backgroundPaint.alpha = alpha
        }

    init {
        backgroundPaint.color = Color.BLACK
        // Property initializers skip the setters, so the paints get the defaults here. 77 is 0.3 ×
        // 255 = 76.5, rounded.
        backgroundPaint.alpha = 77

        linePaint.color = laserColor
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        // The hardware layer gives this view its own buffer, so the CLEAR paint cuts a transparent
        // hole showing the preview rather than clearing the window.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //this is a view so the canvas is the view size, draw background transparent over it
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
        //draw clear rectangle in the middle where to show camera preview
        canvas.drawRect(targetRect, clearPaint)

        //laser scanner animation
        if(isLaserVisible){
            // Each draw advances one step through SCANNER_ALPHA, so the laser pulses only as often
            // as the view redraws.
            linePaint.alpha = SCANNER_ALPHA[lineAlpha]
            lineAlpha = (lineAlpha + 1) % SCANNER_ALPHA.size
            canvas.drawLine(targetRect.left.toFloat(), height / 2.0f, targetRect.right.toFloat(), height / 2.0f, linePaint)
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        calculateRect()
    }

    /**
     * Calculate the camera preview rectangle in the middle
     */
    private fun calculateRect(){
        //could either set same values for width and height or rely on the smallest value of view width and height
        val width = when {
            targetWidth != 0 -> targetWidth //preset target width takes precedence
            targetHeight != 0 -> targetHeight //then target height
            else -> (this.width.coerceAtMost(this.height) * 0.75f).toInt() //default to smallest size of the view
        }

        val height = when {
            targetHeight != 0 -> targetHeight //preset target height takes precedence
            targetWidth != 0 -> targetWidth //then target width
            else -> (this.width.coerceAtMost(this.height) * 0.75f).toInt() //default to smallest size of the view
        }

        val left = (this.width - width) * 0.5f
        val top = (this.height - height) * 0.5f

        targetRect.set(left.toInt(), top.toInt(), (left + width).toInt(), (top + height).toInt())
    }

    /**
     * Returns the live rect, which is overwritten on every layout.
     */
    fun getTargetRect(): Rect = targetRect

    companion object {
        /**
         * Eight steps fade up from 0 to 255, then back down through 64 before wrapping to 0.
         */
        private val SCANNER_ALPHA = intArrayOf(
                //start at 0 to end
                0, 64, 128, 192, 255,
                //then add a loop for a reverse to the other direction
                192, 128, 64
        )
    }
}
