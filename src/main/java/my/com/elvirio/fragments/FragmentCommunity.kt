/*
 * Shows a screen with two buttons that open server pages in a bottom-sheet web view, and loops a
 * rising, fading animation on three vapor images while the fragment is resumed. onCreateView wires
 * the views and click handlers, onResume builds fresh animators and starts them one second apart,
 * and onPause clears the shared animationActive flag, cancels them and puts the images back. When
 * an animator ends, its listener calls resetVapor, whose fade-in callback restarts that same
 * animator only if the flag is still set and the field still holds it, so a replaced animator
 * never runs beside its successor.
 */
package my.com.elvirio.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.animation.doOnEnd
import com.google.android.material.button.MaterialButton
import my.com.elvirio.R
import my.com.elvirio.databinding.FragmentCommunityBinding
import my.com.elvirio.modals.BottomSheetWebView

class FragmentCommunity : BaseFragment() {

    private lateinit var actionButton: MaterialButton
    private lateinit var actionButton2: MaterialButton
    private lateinit var vapor1: ImageView
    private lateinit var vapor2: ImageView
    private lateinit var vapor3: ImageView

    private lateinit var valueAnimator1: ValueAnimator
    private lateinit var valueAnimator2: ValueAnimator
    private lateinit var valueAnimator3: ValueAnimator
    /**
     * True from onResume until onPause. The end listeners, the delayed starts and resetVapor all
     * read it at run time to decide whether to keep looping.
     */
    private var animationActive = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentCommunityBinding.inflate(inflater, container, false)
        actionButton = binding.actionButton
        actionButton2 = binding.actionButton2
        vapor1 = binding.vapor1
        vapor2 = binding.vapor2
        vapor3 = binding.vapor3

        // The URL is the three string resources joined directly with the page name. No separator
        // is added here.
        actionButton.setOnClickListener {
            val bottomSheet = BottomSheetWebView(
                getString(R.string.server_url) +
                        getString(R.string.server_api) +
                        getString(R.string.server_html) +
                        "community.php" )
            bottomSheet.show(fm, "Bottom Sheet Web View")
        }

        actionButton2.setOnClickListener {
            val bottomSheet = BottomSheetWebView(
                getString(R.string.server_url) +
                        getString(R.string.server_api) +
                        getString(R.string.server_html) +
                        "jadualwaktupuasa.php" )
            bottomSheet.show(fm, "Bottom Sheet Web View")
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        startAnimations()
    }

    override fun onPause() {
        super.onPause()
        stopAnimations()
    }

    private fun startAnimations() {
        animationActive = true

        // The value runs from 0 to 50 over 5 s, so the image moves up 50 px while alpha falls from
        // 0.5 to 0. At a value of 25 it sits 25 px up with alpha 0.25.
        valueAnimator1 = ValueAnimator.ofFloat(0f, 50f).apply {
            duration = 5000
            addUpdateListener { animation ->
                vapor1.translationY = -(animation.animatedValue as Float)
                vapor1.alpha = 0.5f - (animation.animatedValue as Float / 100)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // This fires on a normal finish and also after cancel(), so the flag check keeps a
                // paused fragment from starting the reset fade.
                override fun onAnimationEnd(animation: Animator) {
                    if (animationActive) {
                        resetVapor(vapor1) {
                            // Not after a pause, nor once a resume has replaced this animator.
                            if (animationActive && animation === valueAnimator1) start() // Restart animation after reset
                        }
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // Same cycle as the first animator, applied to the second image.
        valueAnimator2 = ValueAnimator.ofFloat(0f, 50f).apply {
            duration = 5000
            addUpdateListener { animation ->
                vapor2.translationY = -(animation.animatedValue as Float)
                vapor2.alpha = 0.5f - (animation.animatedValue as Float / 100)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (animationActive) {
                        resetVapor(vapor2) {
                            // Not after a pause, nor once a resume has replaced this animator.
                            if (animationActive && animation === valueAnimator2) start() // Restart animation after reset
                        }
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // Same cycle again, applied to the third image.
        valueAnimator3 = ValueAnimator.ofFloat(0f, 50f).apply {
            duration = 5000
            addUpdateListener { animation ->
                vapor3.translationY = -(animation.animatedValue as Float)
                vapor3.alpha = 0.5f - (animation.animatedValue as Float / 100)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (animationActive) {
                        resetVapor(vapor3) {
                            // Not after a pause, nor once a resume has replaced this animator.
                            if (animationActive && animation === valueAnimator3) start() // Restart animation after reset
                        }
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        valueAnimator1.start()
        // These delays stagger the three clouds by one second each. Each check skips a start that
        // comes due after a pause.
        handler.postDelayed({ if (animationActive) valueAnimator2.start() }, 1000)
        handler.postDelayed({ if (animationActive) valueAnimator3.start() }, 2000)
    }

    private fun stopAnimations() {
        // The flag is cleared before cancel() because cancel also fires onAnimationEnd, and a
        // still-set flag would schedule a reset and restart.
        animationActive = false
        valueAnimator1.cancel()
        valueAnimator2.cancel()
        valueAnimator3.cancel()
        // With the flag now false, each call sets alpha to 0.5 at once and never invokes a
        // callback.
        resetVapor(vapor1)
        resetVapor(vapor2)
        resetVapor(vapor3)
    }

    /**
     * Puts the image back at its resting position. While active, it fades alpha from 0 to 0.5 over
     * 1 s (50 / 100 at the end) and then runs onEnd. Otherwise it sets alpha to 0.5 and drops
     * onEnd.
     */
    private fun resetVapor(imageView: ImageView, onEnd: (() -> Unit)? = null) {
        imageView.translationY = 0f
        if (animationActive) {
            ValueAnimator.ofFloat(0f, 50f).apply {
                duration = 1000
                addUpdateListener { animation ->
                    imageView.alpha = (animation.animatedValue as Float / 100)
                }
                // This fade animator is kept in no field, so stopAnimations cannot cancel it. The
                // guard inside each onEnd is what stops a restart.
                doOnEnd { onEnd?.invoke() }
                start()
            }
        } else {
            imageView.alpha = 0.5f
        }
    }
}
