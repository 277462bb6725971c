/*
 * Shows a contest card that the user drags upward to reveal; once revealed, the contest's web page
 * opens in a bottom sheet. onCreateView binds the views, reads the saved contest and loads the
 * images, then builds the touch, spring and idle animations. initQrCard creates the spring only
 * after the card is laid out, because the spring uses the card's resting y. The touch listener,
 * the spring's end listener, the blocker and the back callback share isReveal and switch the card
 * between touch mode and click mode; resetQrCard puts it back in touch mode.
 */
package my.com.elvirio.fragments

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import my.com.elvirio.R
import my.com.elvirio.activities.ActivityMain
import my.com.elvirio.activities.ActivityProfile
import my.com.elvirio.activities.ActivityScanV2
import my.com.elvirio.activities.ActivityWebView
import my.com.elvirio.databinding.FragmentLuckyDrawBinding
import my.com.elvirio.modals.BottomSheetWebView
import my.com.elvirio.profiles.Contest
import my.com.elvirio.profiles.User

/**
 * Requires API 26 because the contest image cache key is built with java.time.LocalDate.
 */
@RequiresApi(Build.VERSION_CODES.O)
class FragmentLuckyDraw: BaseFragment() {

    var isDraggingViewPager: Boolean = false

    /**
     * Plays the idle bob and the hint fade together. It is cancelled while the card is dragged or
     * revealed and restarted when the card is released or reset.
     */
    lateinit var animatorSet: AnimatorSet

    private lateinit var qrCard: MaterialCardView
    private lateinit var pullCardText: TextView
    private lateinit var riceBackground: ImageView
    private lateinit var rice1: ImageView
    private lateinit var cardImage: ImageView
    private lateinit var fragmentFrame: ConstraintLayout
    private lateinit var gameIconImageView: ImageView
    private lateinit var scanButton: MaterialButton
    private lateinit var profileButton: MaterialButton
    private lateinit var winnerButton: MaterialButton
    private lateinit var blocker: View
    private lateinit var cardSpringAnimationY: SpringAnimation
    private lateinit var idleAnimator: ObjectAnimator
    private lateinit var pullCardTextAnimator: ObjectAnimator
    private lateinit var endListener: DynamicAnimation.OnAnimationEndListener

    /**
     * True from the moment the drag passes the reveal line until resetQrCard runs. While it is
     * true, touches no longer move the card and instead switch it to click mode.
     */
    private var isReveal: Boolean = false
    /**
     * Offset from the finger's raw y to the card's y, taken on ACTION_DOWN, so the card keeps its
     * position relative to the finger instead of jumping to it.
     */
    private var dy = 0f
    /**
     * Card y at the start of the drag, used as the lowest y the card may be dragged to.
     */
    private var oy = 0f
    private lateinit var onTouchListener: OnTouchListener
    private lateinit var onClickListener: OnClickListener
    private lateinit var contest: Contest

    private lateinit var backPressedCallback: OnBackPressedCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = FragmentLuckyDrawBinding.inflate(inflater, container, false)
        fragmentFrame = binding.fragmentFrame
        pullCardText = binding.pullCardText
        qrCard = binding.qrCard
        riceBackground = binding.riceBackground
        rice1 = binding.rice1
        cardImage = binding.cardImage
        gameIconImageView = binding.gameIcon
        scanButton = binding.scanButton
        profileButton = binding.profileButton
        winnerButton = binding.winnerButton
        blocker = binding.blocker

        // The contest is stored in preferences as JSON and is parsed once per view creation, so a
        // contest saved later is only seen when the view is rebuilt.
        val json = activity.getFromPreference(getString(R.string.contest))
        contest = Gson().fromJson(json, Contest::class.java)

        val currentDate = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)

        val glide = Glide.with(ctx)
        // Keying the cached images on the app version string means the cached decode is reused
        // until that string changes.
        val riceBackgroundSig = glide
            .load(R.drawable.rice_background)
            .signature(ObjectKey(getString(R.string.app_version)))
        riceBackgroundSig.into(riceBackground)
        val riceSig = glide
                .load(R.drawable.rice_foreground)
                .signature(ObjectKey(getString(R.string.app_version)))
        riceSig.into(rice1)

        // The contest photo is keyed on today's ISO date, so Glide fetches it again at most once
        // per day. If it fails, the company logo is loaded instead.
        val imageLoad = glide
            .load(contest.photoUrl)
            .error(Glide.with(ctx).load(R.drawable.company_logo))
            .signature(ObjectKey(currentDate))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Centers the fallback logo rather than stretching it. Returning false lets
                    // Glide go on to show the error image.
                    cardImage.scaleType = ImageView.ScaleType.CENTER
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Stretches the contest photo to fill the card. Returning false lets Glide set
                    // the drawable itself.
                    cardImage.scaleType = ImageView.ScaleType.FIT_XY
                    return false
                }
            })
        imageLoad.into(cardImage)

        // Only attached once the card is revealed, so only the spring-back after a reveal opens
        // the web page. Swiping is re-enabled after every spring run that has this listener.
        endListener = DynamicAnimation.OnAnimationEndListener { animation, canceled, value, velocity ->
            (activity as ActivityMain).setViewPagerSwipe(true)
            if (isReveal) {
                startWebView()
            }
        }

        onTouchListener = @SuppressLint("ClickableViewAccessibility")
        object : OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (!isReveal) {

                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            (activity as ActivityMain).setViewPagerSwipe(false)
                            // Example: card at y 900 and finger at raw y 1000 give dy = -100;
                            // moving the finger to 800 places the card at 700.
                            dy = view.y - event.rawY
                            oy = view.y
                            // Stops a spring-back that is still running and the idle bob, so
                            // neither fights the finger for the card's position.
                            cardSpringAnimationY.cancel()
                            if (animatorSet.isStarted) {
                                animatorSet.cancel()
                            }
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // Keeps the card between the top of its parent and its starting y, so
                            // it can only be pulled upward.
                            if ((event.rawY + dy) in 0f..oy) {
                                // A zero-length animation moves the card at once to the new y.
                                view.animate().y(event.rawY+dy).setDuration(0).start()
                            }
                            // Pulling the card high enough reveals it
                            if (event.rawY + dy <= 400) {
                                isReveal = true
                                backPressedCallback.isEnabled = true
                                // Raises the card above sibling views while it is revealed.
                                view.translationZ = 500f
                                cardSpringAnimationY.addEndListener(endListener)
                                // The spring pulls the card back to its laid-out y, and its end
                                // listener then opens the web page.
                                cardSpringAnimationY.start()
                                blocker.visibility = View.VISIBLE
                            }
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            (activity as ActivityMain).setViewPagerSwipe(true)
                            // Springs the card back to rest without a reveal; swiping was already
                            // re-enabled on the line above.
                            cardSpringAnimationY.start()
                            if (!animatorSet.isStarted) {
                                animatorSet.start()
                            }
                        }

                        else -> return false
                    }
                } else {
                    // Once revealed, the next touch event hands the card over to the click
                    // listener, so later taps reopen the web page instead of dragging the card.
                    qrCard.setOnTouchListener(null)
                    qrCard.setOnClickListener(onClickListener)
                }
                return true
            }
        }

        onClickListener = OnClickListener {
            startWebView()
        }

        // The spring's target is the card's y, which is only final after layout.
        qrCard.doOnLayout {
            initQrCard()
        }
        qrCard.setOnTouchListener(onTouchListener)

        // Bobs the card 30 px down and back once every two seconds, with no end.
        idleAnimator = ObjectAnimator.ofFloat(qrCard, View.TRANSLATION_Y, 0f, 30f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Draws the card into a hardware layer while it animates, so each frame only
                    // transforms a cached texture; the layer is dropped when the animation cancels
                    // or ends.
                    qrCard.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                override fun onAnimationEnd(animation: Animator) {
                    handler.post {
                        qrCard.setLayerType(View.LAYER_TYPE_NONE, null)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    qrCard.setLayerType(View.LAYER_TYPE_NONE, null)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        // Fades the hint text out and back in over six seconds, with no end.
        pullCardTextAnimator = ObjectAnimator.ofFloat(pullCardText, View.ALPHA, 1f, 0f).apply {
            duration = 3000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    pullCardText.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                override fun onAnimationEnd(animation: Animator) {
                    handler.post {
                        pullCardText.setLayerType(View.LAYER_TYPE_NONE, null)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    pullCardText.setLayerType(View.LAYER_TYPE_NONE, null)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        animatorSet = AnimatorSet().apply {
            playTogether(idleAnimator, pullCardTextAnimator)
            // Both animations begin one second after every start, including restarts after a drag.
            startDelay = 1000
        }

        gameIconImageView.setOnClickListener {
            val userJson = activity.getFromPreference(getString(R.string.user))
            val user = Gson().fromJson(userJson, User::class.java)
            val serverUrl = getString(R.string.server_url)
            val api = getString(R.string.server_api)
            val html = getString(R.string.server_html)
            val game = "game.php"
            // The game page is given the user's id and session token from the stored user JSON.
            val query = "?u=${user.id}&t=${user.sessionToken}"
            val url = serverUrl + api + html + game + query
            val intent = Intent(ctx, ActivityWebView::class.java)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
        gameIconImageView.visibility = View.GONE


        scanButton.setOnClickListener {
            activity.startActivity(Intent(ctx, ActivityScanV2::class.java))
        }

        winnerButton.setOnClickListener {
            val serverUrl = getString(R.string.server_url)
            val api = getString(R.string.server_api)
            val html = getString(R.string.server_html)
            val winnerList = "winner_list.php"
            val url = serverUrl + api + html + winnerList
            BottomSheetWebView(url).show(fm, "Bottom Sheet Web View")
        }

        profileButton.setOnClickListener {
            startActivity(Intent(ctx, ActivityProfile::class.java))
        }

        // The blocker is shown only while the card is revealed; tapping it puts the card back in
        // touch mode and restarts the idle motion.
        blocker.setOnClickListener {
            resetQrCard()
            if (!animatorSet.isStarted) {
                animatorSet.start()
            }
        }

        // Starts disabled and is only enabled while the card is revealed, so Back first resets the
        // card and otherwise behaves as usual.
        backPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                resetQrCard()
                if (!animatorSet.isStarted) {
                    animatorSet.start()
                }
            }
        }
        // Tied to the view, so a rebuilt page does not leave the old callback behind.
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The isStarted check avoids restarting the set, which would reset its start delay.
        if(!animatorSet.isStarted) {
            animatorSet.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the idle motion while the fragment is not in the foreground; onResume starts it
        // again.
        if(animatorSet.isStarted) {
            animatorSet.cancel()
        }
    }

    private fun initQrCard() {
        // Animates the card's absolute y toward the y recorded here. A low-bouncy, low-stiffness
        // spring gives a slow return that overshoots slightly.
        cardSpringAnimationY = SpringAnimation(qrCard, SpringAnimation.Y).apply {
            spring = SpringForce(qrCard.y).apply {
                dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
                stiffness = SpringForce.STIFFNESS_LOW
            }
        }
    }

    /**
     * Opens the contest's own page, as stored in the saved contest.
     */
    private fun startWebView() {
        val url = contest.webUrl
        BottomSheetWebView(url).show(fm, "Bottom Sheet Web View")
    }

    /**
     * Puts the card back in touch mode after a reveal. It also cancels the spring and the idle
     * set, which the callers restart.
     */
    fun resetQrCard() {
        // Returns early when the view has not been built, since every field below is set in
        // onCreateView.
        if (!this::qrCard.isInitialized) return
        qrCard.setOnClickListener(null)
        qrCard.setOnTouchListener(onTouchListener)
        cardSpringAnimationY.cancel()
        // Removing the end listener stops a later spring-back after a plain drag from opening the
        // web page.
        cardSpringAnimationY.removeEndListener(endListener)
        if (animatorSet.isStarted) {
            animatorSet.cancel()
        }
        blocker.visibility = View.GONE
        qrCard.translationZ = 0f
        isReveal = false
        backPressedCallback.isEnabled = false
    }
}
