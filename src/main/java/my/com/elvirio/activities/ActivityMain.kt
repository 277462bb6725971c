/*
 * Builds a paged main screen in which each `Screen` supplies a fragment to a `ViewPager2` and a
 * generated navigation button. `onCreate` fills `screenArray`, then `initViewPager` feeds each
 * entry to the adapter and to `addNavigationButton`, so page index and button index match. Button
 * clicks and the first positioning go through `setCurrentItem`, which moves the pager by animating
 * a fake drag. A page-scroll callback pauses and restarts the lucky draw fragment's animation
 * around user drags. On creation the activity may also overlay a first-launch tutorial image and
 * open a profile sheet when stored user details are incomplete.
 */
package my.com.elvirio.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

import my.com.elvirio.R
import my.com.elvirio.adapters.ViewPagerAdapter
import my.com.elvirio.databinding.ActivityMainBinding
import my.com.elvirio.fragments.FragmentCommunity
import my.com.elvirio.fragments.FragmentLuckyDraw
import my.com.elvirio.fragments.FragmentManufacture
import my.com.elvirio.fragments.FragmentPaddyField
import my.com.elvirio.fragments.FragmentRetail
import my.com.elvirio.modals.BottomSheetUpdateProfile
import my.com.elvirio.profiles.Screen
import my.com.elvirio.profiles.User

class ActivityMain : BaseActivity() {

    /**
     * True only during the 2000 ms after a first back press; a second press while it is true
     * finishes the activity.
     */
    private var doubleBack: Boolean = false
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    private lateinit var viewPager: ViewPager2
    /**
     * Assigned only in `setCurrentItem`, so it is read behind an `isInitialized` check.
     */
    private lateinit var animator: ValueAnimator
    /**
     * The list order sets the page order, and the scroll callback casts `screenArray[0]` to
     * `FragmentLuckyDraw`, so that screen must stay first.
     */
    private lateinit var screenArray: ArrayList<Screen>
    private lateinit var tutorialImage: ImageView
    private lateinit var navigationLayout: LinearLayout
    private lateinit var logoutButton: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityMainBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(activityMainBinding.root)
        viewPager = activityMainBinding.viewPager
        navigationLayout = activityMainBinding.navigationLayout
        logoutButton = activityMainBinding.logoutButton
        tutorialImage = activityMainBinding.tutorialImage
        // Each `Screen` passes the same drawable as both its selected and unselected icon, so a
        // button's icon looks the same whether or not its page is current.
        screenArray = arrayListOf(
            Screen(
                getString(R.string.home),
                R.drawable.icon_home,
                R.drawable.icon_home,
                FragmentLuckyDraw()
            ),
            Screen(
                getString(R.string.about_us),
                R.drawable.icon_about_us,
                R.drawable.icon_about_us,
                FragmentPaddyField()
            ),
            Screen(
                getString(R.string.process),
                R.drawable.icon_process,
                R.drawable.icon_process,
                FragmentManufacture()
            ),
            Screen(
                getString(R.string.products),
                R.drawable.icon_products,
                R.drawable.icon_products,
                FragmentRetail()
            ),
            Screen(
                getString(R.string.campaign),
                R.drawable.icon_campaign,
                R.drawable.icon_campaign,
                FragmentCommunity()
            )
        )
        // Must run after `screenArray` is filled, because it iterates the list to build the pages
        // and the buttons.
        initViewPager()
        logoutButton.setOnClickListener { logout() }
        onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
        // The tutorial appears only while the stored first-launch value equals the "yes" string;
        // tapping the image stores "no".
        if (getFromPreference(getString(R.string.first_launch)) == getString(R.string.yes)) {
            showTutorialImage(activityMainBinding.root)
        }
        checkUserDetails()
    }

    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (doubleBack) {
                    finish()
                } else {
                    doubleBack = true
                    handlerAlert.setToast(
                        getString(R.string.back_message)
                    )
                    // Example: a press at 0 s shows the toast, a press at 1.5 s finishes the
                    // activity, and a press at 2.5 s only shows the toast again.
                    handler.postDelayed(
                        {
                            doubleBack = false
                        },
                        2000 // 1000 = 1 second
                    )
                }
            }
        }

    private fun initViewPager() {
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, lifecycle)
        screenArray.forEachIndexed { index, screen ->
            viewPagerAdapter.addFragment(screen.fragment, screen.name)
            // Passing the index lets each button jump straight to its own page.
            addNavigationButton(screen, index)
        }
        viewPagerAdapter.notifyItemRangeInserted(0, screenArray.size)
        viewPager.adapter = viewPagerAdapter
        // A limit equal to the page count keeps every page's fragment built while another page is
        // shown.
        viewPager.offscreenPageLimit = viewPagerAdapter.itemCount
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                val currentItem = screenArray[viewPager.currentItem]
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // `currentItem` holds the page that was current when the scroll state
                        // changed, so this reacts only when a drag settles on or started from the
                        // lucky draw page.
                        if (currentItem.fragment is FragmentLuckyDraw) {
                            val screenFragment: FragmentLuckyDraw =
                                screenArray[0].fragment as FragmentLuckyDraw
                            if (screenFragment.isDraggingViewPager) {
                                screenFragment.isDraggingViewPager = false
                                // Starts the animation only when it is not already running, so a
                                // playing animation is not restarted.
                                if (!screenFragment.animatorSet.isStarted)
                                    screenFragment.animatorSet.start()
                            }
                        }
                    }

                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        if (currentItem.fragment is FragmentLuckyDraw) {
                            // Resets the QR card and raises the flag when a drag begins, so the
                            // idle branch knows to resume the animation afterwards.
                            val screenFragment = screenArray[0].fragment as FragmentLuckyDraw
                            screenFragment.resetQrCard()
                            screenFragment.isDraggingViewPager = true
                        }
                    }

                    else -> {

                    }
                }
            }
        })
        // Moves to page 0 after 500 ms with zero duration; from page 0 the computed drag distance
        // is 0.
        handler.postDelayed({ setCurrentItem(viewPager, 0, 0) }, 500)
    }

    //Convert dp to px
    private val Int.px: Float
        /**
         * Converts a dp count to pixels through `getPx`; for example `55.px.toInt()` gives the
         * button width in pixels.
         */
        @JvmName("intPx") get() = getPx(this)

    private fun addNavigationButton(screen: Screen, index: Int) {
        val materialButton = MaterialButton(this)
        materialButton.id = View.generateViewId()
        // Each button is 55 by 60 dp, with 10 dp side margins and 5 dp top and bottom margins.
        val layoutParams = LinearLayout.LayoutParams(55.px.toInt(), 60.px.toInt())
        layoutParams.setMargins(10.px.toInt(), 5.px.toInt(), 10.px.toInt(), 5.px.toInt())
        materialButton.layoutParams = layoutParams
        materialButton.minWidth = 48.px.toInt()
        materialButton.minHeight = 48.px.toInt()
        materialButton.tooltipText = screen.name
        materialButton.text = screen.name
        materialButton.setRippleColorResource(R.color.grey)
        materialButton.setTextColor(ContextCompat.getColor(this, R.color.black))
        materialButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
        materialButton.typeface = resources.getFont(R.font.kiro_regular)
        // Only the first button starts with the selected drawable, matching the first page shown
        // at startup.
        materialButton.icon =
            ContextCompat.getDrawable(
                this,
                if (index == 0) screen.drawableSelectedId else screen.drawableId
            )
        materialButton.iconPadding = 0
        materialButton.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
        materialButton.iconSize = 40.px.toInt()
        materialButton.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
        materialButton.setPadding(0, 0, 0, 0)
        materialButton.cornerRadius = 18.px.toInt()
        materialButton.setOnClickListener {
            setCurrentItem(viewPager, index, 500)
        }
        // Inserting at `childCount - 1` places each button before the layout's last child, so the
        // buttons keep screen order; with an empty layout the index is -1, which `addView` treats
        // as append.
        navigationLayout.addView(materialButton, navigationLayout.childCount - 1)
        // Clearing the tint lets the drawable keep its own colors instead of the button's tint.
        materialButton.iconTint = null
    }

    private fun changeSelectedIcon(index: Int) {
    }

    /**
     * Public so other code can stop and restart user swiping of the pager.
     */
    fun setViewPagerSwipe(canSwipe: Boolean) {
        viewPager.isUserInputEnabled = canSwipe
    }

    private fun setCurrentItem(viewPager: ViewPager2, page: Int, durationMillis: Long) {
        //End any page animation that is still running.
        if (::animator.isInitialized) {
            if (animator.isStarted) {
                // Ending, not cancelling, fires `onAnimationEnd`, which ends the earlier fake drag
                // before a new one begins.
                animator.end()
            }
        }
        //Set interpolator for animation.
        val interpolator = DecelerateInterpolator()
        var previousValue = 0
        changeSelectedIcon(page)
        //Translate view pager according to the selected index.
        animator = ValueAnimator.ofInt(0, viewPager.height * (page - viewPager.currentItem)).apply {
            addUpdateListener { valueAnimator ->
                val currentValue = valueAnimator.animatedValue as Int
                // `fakeDragBy` takes a relative offset, so only the change since the last frame is
                // applied, and the sign is flipped to move toward higher pages.
                val currentPixels = (currentValue - previousValue).toFloat()
                viewPager.fakeDragBy(-currentPixels)
                previousValue = currentValue
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // The fake drag wraps the whole animation; `endFakeDrag` at the end lets the
                    // pager settle on a page.
                    viewPager.beginFakeDrag()
                }

                override fun onAnimationEnd(animator: Animator) {
                    viewPager.endFakeDrag()
                }

                override fun onAnimationCancel(animator: Animator) {
                    //Ignored.
                }

                override fun onAnimationRepeat(animator: Animator) {
                    //Ignored.
                }
            })
            this.interpolator = interpolator
            this.duration = durationMillis
            start()
        }
    }

    private fun showTutorialImage(rootView: ConstraintLayout) {
        val imageView = ImageView(this)
        imageView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // The large Z translation draws the tutorial above the root layout's other children.
        imageView.translationZ = 1500F
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.setOnClickListener {
            // The tapped image is hidden rather than removed from the layout.
            it.visibility = View.GONE
            writeToPreference(getString(R.string.first_launch), getString(R.string.no))
        }
        rootView.addView(imageView)
        Glide.with(this@ActivityMain).load(R.drawable.tutorial).into(imageView)
    }

    private fun checkUserDetails() {
        // The stored user is read from preferences as JSON and mapped onto `User`.
        val user = Gson().fromJson(
            getFromPreference(getString(R.string.user)),
            User::class.java
        )
        // The profile sheet opens if any one of these six fields is blank, unless the system has
        // already brought it back with a recreated screen.
        if (fm.findFragmentByTag("Bottom Sheet Update Profile") == null && (user.ic.isBlank() || user.email.isBlank() || user.dob.isBlank() || user.address.isBlank() || user.postcode.isBlank() || user.state.isBlank())) {
            // The tag used here is the one the check above searches for, so a recreated sheet is
            // not shown twice.
            BottomSheetUpdateProfile(user).show(
                fm,
                "Bottom Sheet Update Profile"
            )
        }
    }
}
