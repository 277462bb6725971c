/*
 * Shows the signed-in user's profile. It reads the user stored as JSON in preferences and sends
 * its id and session token to handlerApi.getProfile. The reply fills the text fields and four
 * horizontal lists, then the refreshed user is written back to preferences. onCreate must bind
 * every view and create every adapter before it calls retrieveProfile, because the response
 * callback writes straight into them. The toolbar menu opens an edit sheet or the notification
 * screen. The delete button opens a dialog whose reason is passed to deleteAccount, which logs out
 * on success or on an expired session.
 */
package my.com.elvirio.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import my.com.elvirio.R
import my.com.elvirio.adapters.EntryRecyclerViewAdapter
import my.com.elvirio.adapters.PrizeRecyclerViewAdapter
import my.com.elvirio.adapters.RedemptionRecyclerViewAdapter
import my.com.elvirio.adapters.SeasonEntryRecyclerViewAdapter
import my.com.elvirio.databinding.ActivityProfileBinding
import my.com.elvirio.dialogs.DialogDeleteAccount
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.fragments.FragmentEditProfile
import my.com.elvirio.modals.BottomSheetEditProfile
import my.com.elvirio.modals.BottomSheetEntry
import my.com.elvirio.modals.BottomSheetRedemption
import my.com.elvirio.profiles.Entry
import my.com.elvirio.profiles.User

/**
 * Every lateinit field is assigned in onCreate. Touching one before that throws
 * UninitializedPropertyAccessException.
 */
class ActivityProfile: BaseActivity(){
    private lateinit var toolbar: MaterialToolbar
    private lateinit var greetingText: TextView
    private lateinit var emailText: TextView
    private lateinit var contactText: TextView
    private lateinit var typeText: TextView
    private lateinit var regionText: TextView
    private lateinit var raceText: TextView
    private lateinit var pointsText: TextView
    private lateinit var redeemText: TextView
    private lateinit var entryHeaderText: TextView
    private lateinit var currentContestText: TextView
    private lateinit var moreButton: MaterialButton
    private lateinit var seasonEntryRecyclerView: RecyclerView
    private lateinit var seasonEntryRecyclerViewAdapter: SeasonEntryRecyclerViewAdapter
    private lateinit var noSeasonEntryText: TextView
    private lateinit var entryRecyclerView: RecyclerView
    private lateinit var entryRecyclerViewAdapter: EntryRecyclerViewAdapter
    /**
     * The same instance is passed to EntryRecyclerViewAdapter and to each BottomSheetEntry opened
     * from moreButton, so both refer to one list object.
     */
    private lateinit var entryList: ArrayList<Entry>
    private lateinit var noEntryText: TextView
    private lateinit var prizeRecyclerView: RecyclerView
    private lateinit var prizeRecyclerViewAdapter: PrizeRecyclerViewAdapter
    private lateinit var noPrizeText: TextView
    private lateinit var redemptionRecyclerView: RecyclerView
    private lateinit var redemptionRecyclerViewAdapter: RedemptionRecyclerViewAdapter
    private lateinit var noRedemptionText: TextView
    private lateinit var deleteAccountButton: MaterialButton
    private lateinit var fragmentEditProfile: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Clearing FLAG_LAYOUT_NO_LIMITS keeps the window's layout within the system bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Below API 30 (R), the compat controller turns off light navigation-bar appearance. From
        // R on, setSystemBarsAppearance(0, APPEARANCE_LIGHT_STATUS_BARS) clears only that masked
        // bit, so the status bar uses light icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            val windowInsetsController = ViewCompat.getWindowInsetsController(window.decorView)
            windowInsetsController?.isAppearanceLightNavigationBars = false
        }
        else{
            val insetsController = window.insetsController
            insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        }
        toolbar = binding.appBar
        greetingText = binding.greeting
        emailText = binding.email
        contactText = binding.contact
        typeText = binding.type
        regionText = binding.region
        raceText = binding.race
        pointsText = binding.points
        redeemText = binding.redeem
        entryHeaderText = binding.entriesTitle
        moreButton = binding.moreButton
        currentContestText = binding.currentContestTitle
        seasonEntryRecyclerView = binding.seasonEntryRecyclerView
        noSeasonEntryText = binding.noSeasonEntryText
        entryRecyclerView = binding.entryRecyclerView
        noEntryText = binding.noEntryText
        prizeRecyclerView = binding.prizeRecyclerView
        noPrizeText = binding.noWinningText
        redemptionRecyclerView = binding.redemptionRecyclerView
        noRedemptionText = binding.noRedemptionText
        deleteAccountButton = binding.deleteAccountButton
        fragmentEditProfile = binding.fragmentContainer
        // The toolbar must be the support action bar for onCreateOptionsMenu's items to show in
        // it. Its navigation icon goes through the back dispatcher, so registered back callbacks
        // still run.
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener{
            onBackPressedDispatcher.onBackPressed()
        }
        // The list is created before the adapter that receives it.
        entryList = ArrayList()
        entryRecyclerViewAdapter = EntryRecyclerViewAdapter(entryList)
        // All four lists use a horizontal, non-reversed LinearLayoutManager.
        entryRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        entryRecyclerView.adapter = entryRecyclerViewAdapter
        seasonEntryRecyclerViewAdapter = SeasonEntryRecyclerViewAdapter()
        seasonEntryRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        seasonEntryRecyclerView.adapter = seasonEntryRecyclerViewAdapter
        // The prize adapter is the only one given the fragment manager.
        prizeRecyclerViewAdapter = PrizeRecyclerViewAdapter(fm)
        prizeRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        prizeRecyclerView.adapter = prizeRecyclerViewAdapter
        redemptionRecyclerViewAdapter = RedemptionRecyclerViewAdapter()
        redemptionRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        redemptionRecyclerView.adapter = redemptionRecyclerViewAdapter
        redeemText.setOnClickListener{
                val bottomSheetRedemption = BottomSheetRedemption()
                bottomSheetRedemption.show(fm, "Bottom Sheet Redemption")
            }
        // The redeem link, the redemption title and the redemption layout are hidden here.
        // retrieveProfile never changes their visibility.
        redeemText.visibility = View.GONE
        binding.redemptionTitle.visibility = View.GONE
        binding.redemptionLayout.visibility = View.GONE
        moreButton.setOnClickListener{
            val bottomSheetEntry = BottomSheetEntry(entryList)
            bottomSheetEntry.show(fm, "Bottom Sheet Entry")
        }
        deleteAccountButton.setOnClickListener{
            // The dialog calls this lambda with the typed reason, and the lambda forwards it
            // unchanged to deleteAccount.
            val dialogDeleteAccount = DialogDeleteAccount{ reason ->
                deleteAccount(reason)
            }
            dialogDeleteAccount.show(fm, "Dialog Delete Account")
        }
        // This must stay the last step, after all adapters and views are assigned.
        retrieveProfile()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.profile_menu, menu)
        // Inflates profile_menu (edit, notification) into the toolbar and returns the superclass
        // result.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.edit -> {
                // The stored user is parsed again on every tap, so the sheet gets the values most
                // recently written by retrieveProfile.
                val userString = getFromPreference(getString(R.string.user))
                val user = Gson().fromJson(userString, User::class.java)
                val bottomSheetEditProfile = BottomSheetEditProfile(user)
                bottomSheetEditProfile.show(fm, "Bottom Sheet Edit Profile")
            }
            R.id.notification -> {
                val intent = Intent(this, ActivityNotification::class.java)
                startActivity(intent)
            }
        }
        // Both handled items still fall through to the superclass result rather than returning
        // true.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The stored user string must exist. Gson returns null for a null string, and user.id would
     * then throw. The request body carries the keys "u" (id) and "t" (session token).
     */
    fun retrieveProfile(){
        val userString = getFromPreference(getString(R.string.user))
        val user = Gson().fromJson(userString, User::class.java)
        val requestBody = JsonObject()
        requestBody.addProperty("u", user.id)
        requestBody.addProperty("t", user.sessionToken)
        loading(true)
        handlerApi.getProfile(requestBody){ apiStatus, response ->
            when(apiStatus){
                ApiStatus.SUCCESS -> {
                    // All four adapters are cleared first, so calling this again replaces the
                    // items instead of appending to them.
                    entryRecyclerViewAdapter.clearList()
                    seasonEntryRecyclerViewAdapter.clearList()
                    prizeRecyclerViewAdapter.clearList()
                    redemptionRecyclerViewAdapter.clearList()
                    val newUser = response.user
                    val entries = response.contestEntries
                    val contestName = response.contestName
                    val seasonEntries = response.seasonEntries
                    val prizes = response.winningEntries
                    val redemptions = response.redemptions
                    greetingText.text = getString(R.string.greeting_text, newUser.name)
                    emailText.text = newUser.email
                    contactText.text = newUser.contactNumber
                    typeText.text = newUser.type
                    regionText.text = newUser.district
                    raceText.text = newUser.race
                    pointsText.text = newUser.points
                    // The header shows the server's entryCount, which may differ from
                    // entries.size.
                    entryHeaderText.text = getString(R.string.entry_header_text, newUser.entryCount)
                    entryRecyclerViewAdapter.addItem(entries)
                    // Each list has a matching empty-state text, shown only when that collection
                    // is empty.
                    noEntryText.visibility = if(entries.isEmpty()) View.VISIBLE else View.GONE
                    currentContestText.text = contestName
                    // seasonEntries is a map. Its entries become key/value pairs in the map's
                    // iteration order, so a map {"A" to 3} becomes listOf("A" to 3).
                    seasonEntryRecyclerViewAdapter.addItem(seasonEntries.entries.map {it.key to it.value})
                    noSeasonEntryText.visibility = if(seasonEntries.isEmpty()) View.VISIBLE else View.GONE
                    prizeRecyclerViewAdapter.addItem(prizes)
                    noPrizeText.visibility = if(prizes.isEmpty()) View.VISIBLE else View.GONE
                    redemptionRecyclerViewAdapter.addItem(redemptions)
                    noRedemptionText.visibility = if(redemptions.isEmpty()) View.VISIBLE else View.GONE
                    // Keep the stored id, session token and uid; refresh the rest from the response
                    val updatedUser = User(user.id, user.sessionToken, newUser.name, newUser.ic, newUser.email, newUser.dob,
                        newUser.address, newUser.postcode, newUser.state, newUser.country, newUser.contactNumber,
                        newUser.type, newUser.district, newUser.race, newUser.gender, newUser.entryCount,
                        newUser.gameCredit, newUser.points, newUser.regionId, user.uid)
                    // Later reads of this key, by the edit menu and by deleteAccount, see the
                    // refreshed fields.
                    writeToPreference(getString(R.string.user), handlerUtilities.toJSON(updatedUser))
                }
                // On error, only a toast appears. The views and lists keep whatever they showed
                // before this call.
                ApiStatus.ERROR -> { handlerAlert.setToast(response.error) }
                // An expired session shows the server's message and then calls logout(true).
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    logout(true)
                }
                else -> {}
            }
            // This runs after every branch, including the ignored statuses, so the loading state
            // opened above is always closed.
            loading(false)
        }
    }

    /**
     * Unlike retrieveProfile, this shows loading before reading preferences. The body adds
     * "delete_reason" to the same "u"/"t" pair.
     */
    private fun deleteAccount(reason: String){
        loading(true)
        val userString = getFromPreference(getString(R.string.user))
        val user = Gson().fromJson(userString, User::class.java)
        val requestBody = JsonObject()
        requestBody.addProperty("u", user.id)
        requestBody.addProperty("t", user.sessionToken)
        requestBody.addProperty("delete_reason", reason)
        handlerApi.deleteAccount(requestBody){ apiStatus, response ->
            when(apiStatus){
                // Success ends the session the same way expiry does: the server message followed
                // by logout(true).
                ApiStatus.SUCCESS -> {
                    handlerAlert.setToast(response.deleteAccount.message)
                    logout(true)
                }
                ApiStatus.ERROR -> { handlerAlert.setToast(response.error) }
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    logout(true)
                }
                else -> {}
            }
            // As in retrieveProfile, loading is closed after every status.
            loading(false)
        }
    }
    /**
     * Puts FragmentEditProfile into the container, using slide_up/slide_down for the enter, exit,
     * pop-enter and pop-exit animations. The transaction is added to the back stack under "Edit
     * Profile", so back pops the fragment and restores the profile.
     */
    @Suppress("unused")
    private fun showEditProfileFragment(){
        val userString = getFromPreference(getString(R.string.user))
        val user = Gson().fromJson(userString, User::class.java)
        fm.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
            .replace(fragmentEditProfile.id, FragmentEditProfile(user), "Edit Profile")
            .addToBackStack("Edit Profile")
            .commit()
    }
}
