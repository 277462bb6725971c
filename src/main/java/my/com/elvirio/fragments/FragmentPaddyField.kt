/*
 * Builds a layered landscape screen whose image layers slide sideways as the device tilts, giving
 * a parallax effect. onCreateView binds the views and loads every layer through Glide. It also
 * sets the two quote texts and prepares the accelerometer and a one-second alpha animator for the
 * second quote. onResume and onPause use the lateinit fields, so they must run after onCreateView.
 * Each accelerometer event is smoothed by lowPassFilter into accelArray, and its x value becomes
 * the sideways shift of every mountain and grass layer.
 */
package my.com.elvirio.fragments

import android.animation.ObjectAnimator
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.card.MaterialCardView
import java.math.BigDecimal
import java.math.RoundingMode
import my.com.elvirio.R
import my.com.elvirio.databinding.FragmentPaddyFieldBinding
import my.com.elvirio.modals.BottomSheetWebView

class FragmentPaddyField : BaseFragment(), SensorEventListener {

    private lateinit var background:ImageView
    private lateinit var sun:ImageView
    private lateinit var mountain1:ImageView
    private lateinit var mountain2:ImageView
    private lateinit var mountain3:ImageView
    private lateinit var grass1:ImageView
    private lateinit var grass2:ImageView
    private lateinit var grass3:ImageView
    private lateinit var grass4:ImageView
    private lateinit var grass5:ImageView
    private lateinit var grass6:ImageView
    private lateinit var grass7:ImageView
    private lateinit var grass8:ImageView
    private lateinit var jimmyImage:ImageView
    private lateinit var quoteText:TextView
    private lateinit var quote2Text:TextView
    private lateinit var actionButton:MaterialCardView
    private lateinit var learnMoreImage:ImageView

    private lateinit var sensorManager:SensorManager
    /**
     * getDefaultSensor returns null on devices without an accelerometer, hence the nullable type.
     */
    private var accelerometerSensor:Sensor? = null
    private lateinit var fadeInAnimator:ObjectAnimator

    /**
     * Holds the smoothed x, y and z values between events; it starts at zero, so the layers ease
     * in from rest rather than jumping to the first reading.
     */
    private lateinit var accelArray:FloatArray

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPaddyFieldBinding.inflate(inflater,container,false)
        background = binding.background
        sun = binding.sun
        mountain1 = binding.mountain1
        mountain2 = binding.mountain2
        mountain3 = binding.mountain3
        grass1 = binding.grass1
        grass2 = binding.grass2
        grass3 = binding.grass3
        grass4 = binding.grass4
        grass5 = binding.grass5
        grass6 = binding.grass6
        grass7 = binding.grass7
        grass8 = binding.grass8
        jimmyImage = binding.jimmyImage
        quoteText = binding.quote
        quote2Text = binding.quote2
        actionButton = binding.actionButton
        learnMoreImage = binding.learnMoreImage

        quoteText.text = QUOTE
        quote2Text.text = QUOTE_2
        // With a single value the animator runs from the view's current alpha to 1; onPause sets
        // alpha back to 0, so each resume fades from transparent.
        fadeInAnimator = ObjectAnimator.ofFloat(quote2Text,"alpha",1f)
        fadeInAnimator.duration = 1000
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        accelArray = FloatArray(3)
        actionButton.setOnClickListener{
            // The page address is the three server string resources concatenated, followed by the
            // page name.
            BottomSheetWebView(getString(R.string.server_url) + getString(R.string.server_api) + getString(R.string.server_html) + "about.php").show(fm,"Bottom Sheet Web View")
        }

        // The ObjectKey signature keys Glide's cache on the app version string, so changing that
        // string makes every layer decode again instead of reusing cached images.
        Glide.with(ctx)
            .load(R.drawable.scene1_background)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(background)
        Glide.with(ctx)
            .load(R.drawable.scene1_sun)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(sun)
        Glide.with(ctx)
            .load(R.drawable.scene1_mountain_3)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(mountain1)
        Glide.with(ctx)
            .load(R.drawable.scene1_mountain_2)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(mountain2)
        Glide.with(ctx)
            .load(R.drawable.scene1_mountain_1)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(mountain3)
        // The grass drawables are assigned in reverse order: grass1 shows scene1_grass_8 and
        // grass8 shows scene1_grass_1, just as mountain1 shows scene1_mountain_3.
        Glide.with(ctx)
            .load(R.drawable.scene1_grass_8)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(grass1)
        Glide.with(ctx)
            .load(R.drawable.scene1_grass_7)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(grass2)
        Glide.with(ctx)
            .load(R.drawable.scene1_grass_6)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(grass3)
        Glide.with(ctx)
            .load(R.drawable.scene1_grass_5)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(grass4)
        Glide.with(ctx)
            .load(R.drawable.scene1_grass_4)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(grass5)
        Glide.with(ctx)
            .load(R.drawable.scene1_grass_3)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(grass6)
        Glide.with(ctx)
            .load(R.drawable.scene1_grass_2)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(grass7)
        Glide.with(ctx)
            .load(R.drawable.scene1_grass_1)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(grass8)
        Glide.with(ctx)
            .load(R.drawable.jimmy_003)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(jimmyImage)
        Glide.with(ctx)
            .load(R.drawable.see_more_button)
            .signature(ObjectKey(getString(R.string.app_version)))
            .into(learnMoreImage)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered here and removed in onPause, so tilt updates arrive only
        // while the fragment is resumed.
        sensorManager.registerListener(this@FragmentPaddyField,accelerometerSensor,SensorManager.SENSOR_DELAY_UI)
        fadeInAnimator.cancel()
        fadeInAnimator.start()
    }

    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(this@FragmentPaddyField)
        fadeInAnimator.cancel()
        quote2Text.alpha = 0f
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null) {
            // Only the x axis (index 0) is used. The value is rounded to one decimal, negated and
            // scaled by 2.5; a filtered x of 1.23 becomes 1.2, then -1.2, then -3.0. The clone is
            // needed because the filter reads input values while writing into accelArray.
            val outputAccel = BigDecimal.valueOf(lowPassFilter(event.values.clone(),accelArray)[0].toDouble())
                .setScale(1,RoundingMode.HALF_UP)
                .negate()
                .toFloat()
                .times(2.5f)

            // Each layer moves at its own rate from the tilt, giving a parallax effect
            val layerMinusOne = outputAccel.times(-1f)
            // Each mountain layer moves 1.25 times as far as the one before; with outputAccel -3.0
            // this gives -7.5, -9.375 and -11.71875 pixels.
            val layerOne = outputAccel.times(2.5f)
            val layerTwo = layerOne.times(1.25f)
            val layerThree = layerTwo.times(1.25f)

            // layerThree has the largest magnitude, 3.90625 × outputAccel, so checking it alone
            // bounds every layer. The check passes only while the filtered x stays strictly within
            // about ±20.48; beyond that all layers keep their last positions.
            if (layerThree < X_BORDER_MAX && layerThree > X_BORDER_MIN) {
                mountain1.translationX = layerOne
                mountain2.translationX = layerTwo
                mountain3.translationX = layerThree
                // Grass layers alternate direction: odd layers move against outputAccel and even
                // layers with it, and each pair is 1.25 times stronger than the pair before.
                grass1.translationX = layerMinusOne
                grass2.translationX = outputAccel
                grass3.translationX = layerMinusOne.times(1.25f)
                grass4.translationX = outputAccel.times(1.25f)
                grass5.translationX = layerMinusOne.times(1.25f).times(1.25f)
                grass6.translationX = outputAccel.times(1.25f).times(1.25f)
                grass7.translationX = layerMinusOne.times(1.25f).times(1.25f).times(1.25f)
                grass8.translationX = outputAccel.times(1.25f).times(1.25f).times(1.25f)
            }
        }
    }

    /**
     * Accuracy changes are ignored; every reading is used as delivered.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    // Smooths the raw readings by moving the stored values toward the input by ALPHA
    private fun lowPassFilter(input:FloatArray,output:FloatArray?):FloatArray{
        // With no stored state the input is returned unfiltered.
        if (output == null) return input
        var i = 0
        for (value in input){
            // Each stored value moves ALPHA of the way toward the new reading. Starting at 0 with
            // a steady input of 8, it becomes 1.5, then 2.71875, and approaches 8 over further
            // events.
            output[i] = output[i] + ALPHA * (value - output[i])
            i++
        }
        return output
    }

    companion object{
        /**
         * Smoothing weight for lowPassFilter; smaller values react more slowly to tilt.
         */
        private const val ALPHA = 0.1875f
        /**
         * Limits on layerThree's translation, in pixels, outside which no layer is moved.
         */
        private const val X_BORDER_MIN = -200f
        private const val X_BORDER_MAX = 200f
        private const val Y_BORDER_MIN = -400f
        private const val Y_BORDER_MAX = 400f
        private const val QUOTE = "The Best Rice Under One Roof !"
        private const val QUOTE_2 = "At Goldgrain, we have trained a team of experts to uphold our principle by providing excellent quality products to our customers at all times. We are proud to known as the people's trusted rice brand of Sarawak."
    }
}
