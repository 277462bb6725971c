/*
 * Runs the launch screen. After a two-second delay and a permission check, it runs three steps in
 * a fixed chain: it replaces the cached products, then the districts, races, reasons and contest
 * data, and then checks the stored session. The session check ends on the login screen or, after
 * the profile is refreshed, on the main screen. When a permission is denied, a warning dialog
 * sends the user to the app settings, and the result of that screen starts the same chain again.
 * Navigation sets a flag so that onStop closes this screen once the next one covers it.
 */
package my.com.elvirio.activities

import android.app.ActivityOptions
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import my.com.elvirio.R
import my.com.elvirio.api.responses.ResponseGeneralProfiles
import my.com.elvirio.api.responses.ResponseProduct
import my.com.elvirio.api.responses.ResponseProfile
import my.com.elvirio.api.responses.ResponseUserProfile
import my.com.elvirio.databinding.ActivitySplashBinding
import my.com.elvirio.dialogs.DialogWarning
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.profiles.User

class ActivitySplash: BaseActivity() {

    /**
     * Set only by navigateToClass and read in onStop. The screen is not finished at once, so the
     * logo transition can play before this activity goes away.
     */
    private var shouldFinish = false
    private val delayTime: Long = 2000

    private lateinit var companyLogo: ImageView

    /**
     * Registered in onCreate, since a launcher must be registered before the activity starts. It
     * is launched only from the permission dialog in onRequestPermissionsResult.
     */
    private lateinit var settingLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        companyLogo = binding.companyLogo

        // The chain starts after delayTime, 2000 ms. If the user presses back before then, the
        // callback below removes this post.
        handler.postDelayed({
            if(handlerPermission.checkAllPermissions()) {
                // Each step calls the next only from its success path. An ERROR status or a
                // missing network shows a toast and stops the chain, which leaves the user on this
                // screen.
                retrieveProduct {
                    retrieveGeneralProfiles {
                        checkSession()
                    }
                }
            } else {
                handlerPermission.requestAllPermissions()
            }
        }, delayTime)

        // Removes every pending post on handler, including the delayed chain, so that nothing
        // navigates after the user leaves. The callback then disables itself and dispatches again,
        // so the default back action runs this time instead of looping.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handler.removeCallbacksAndMessages(null)
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })

        // The result code from the settings screen is ignored. Permissions are checked again
        // instead, and the chain runs if they all pass or the request is made again if they don't.
        settingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if(handlerPermission.checkAllPermissions()) {
                retrieveProduct {
                    retrieveGeneralProfiles {
                        checkSession()
                    }
                }
            } else {
                handlerPermission.requestAllPermissions()
            }
        }

        // Writes the first-launch flag only when none is stored yet, so later launches keep the
        // existing value.
        if(getFromPreference(getString(R.string.first_launch)).isEmpty()) {
            writeToPreference(getString(R.string.first_launch), getString(R.string.yes))
        }

        // These two topics are subscribed on every launch, whether or not a user is signed in.
        subscribeTopic("tp_update")
        subscribeTopic("tp_winner")
    }

    /**
     * Decides where the app goes next, based on the stored user JSON. It sends the user id, the
     * session token and the FCM token to the server. An empty FCM token is sent as it is.
     */
    private fun checkSession() {
        val user = getFromPreference(getString(R.string.user))

        // Fetch the FCM token once, waiting at most two seconds
        if(getFromPreference(getString(R.string.fcm_token)).isEmpty()) {
            // runBlocking holds the main thread for up to 2000 ms. On timeout, withTimeout throws,
            // and the exception is caught and logged. The token preference then stays empty, so
            // the next launch tries again.
            runBlocking {
                try {
                    withTimeout(2000L) {
                        val token =
                            FirebaseMessaging.getInstance().token.await()
                        writeToPreference(getString(R.string.fcm_token), token)
                    }
                } catch (ex: Exception) {
                    generateErrorLog(
                        getString(R.string.fcm_error_code),
                        getString(R.string.fcm_token_error),
                        ex
                    )
                }
            }
        }

        if(user.isEmpty()) {
            navigateToClass<ActivityLogin>()
        } else {
            // The stored user is assumed to be valid User JSON, because it is parsed without a
            // guard.
            val profile = Gson().fromJson(user, User::class.java)
            val param = JsonObject()
            param.addProperty("u", profile.id)
            param.addProperty("t", profile.sessionToken)
            param.addProperty("fcm", getFromPreference(getString(R.string.fcm_token)))

            if(handlerUtilities.isNetworkConnected()) {
                // EXPIRED sends the user back to login. ERROR only shows a toast and stays here.
                // Any other status does nothing, so the chain stalls.
                handlerApi.checkSession(param) { apiStatus: ApiStatus, response: ResponseProfile ->
                    when(apiStatus){
                        ApiStatus.ERROR -> {
                            handlerAlert.setToast(response.error)
                        }
                        ApiStatus.EXPIRED -> {
                            handlerAlert.setToast(response.session.message)
                            navigateToClass<ActivityLogin>()
                        }
                        ApiStatus.SUCCESS -> {
                            // The profile is refreshed only after the server accepts the session,
                            // and it reuses the same id and token.
                            retrieveProfile(profile)
                        }
                        else -> {

                        }
                    }
                }
            } else {
                handlerAlert.setToast(getString(R.string.no_network_error))
            }
        }
    }

    /**
     * Builds a new User. It keeps id, sessionToken and uid from the stored copy and takes every
     * other field from the server. It then saves the topics and the user, and opens the main
     * screen. Login is reached only on EXPIRED.
     */
    private fun retrieveProfile(user: User) {
        val param = JsonObject()
        param.addProperty("u", user.id)
        param.addProperty("t", user.sessionToken)

        if(handlerUtilities.isNetworkConnected()) {
            handlerApi.getProfile(param) { apiStatus: ApiStatus, response: ResponseUserProfile ->
                when(apiStatus){
                    ApiStatus.ERROR -> {
                        handlerAlert.setToast(response.error)
                    }
                    ApiStatus.EXPIRED -> {
                        handlerAlert.setToast(response.session.message)
                        navigateToClass<ActivityLogin>()
                    }
                    ApiStatus.SUCCESS -> {
                        val responseUser = response.user

                        val userObj = User(
                            id = user.id,
                            sessionToken = user.sessionToken,
                            name = responseUser.name,
                            ic = responseUser.ic,
                            email = responseUser.email,
                            dob = responseUser.dob,
                            address = responseUser.address,
                            postcode = responseUser.postcode,
                            state = responseUser.state,
                            country = responseUser.country,
                            contactNumber = responseUser.contactNumber,
                            type = responseUser.type,
                            district = responseUser.district,
                            race = responseUser.race,
                            gender = responseUser.gender,
                            entryCount = responseUser.entryCount,
                            gameCredit = responseUser.gameCredit,
                            points = responseUser.points,
                            regionId = responseUser.regionId,
                            uid = user.uid
                        )

                        var userTopic = getFromPreference(getString(R.string.topics))
                        // Topics are kept as one space-separated string; trim drops the leading
                        // space when nothing was stored, e.g. "" becomes "tp_region_3". A topic
                        // already stored is not added again.
                        val builder = StringBuilder(userTopic)
                        val topic = "tp_region_${responseUser.regionId}"
                        // The region topic is subscribed every time, even when it is already in
                        // the stored list. Only the stored list skips duplicates.
                        subscribeTopic(topic)
                        if (topic !in userTopic.split(" ")) builder.append(" ").append(topic)
                        userTopic = builder.toString().trim()
                        writeToPreference(getString(R.string.topics), userTopic)
                        // The merged object replaces the stored user JSON before navigation, so
                        // the next launch reads the refreshed profile.
                        writeToPreference(getString(R.string.user), handlerUtilities.toJSON(userObj))
                        handlerAlert.setToast(getString(R.string.welcome_message, user.name))
                        navigateToClass<ActivityMain>()
                    }
                    else -> {

                    }
                }
            }
        } else {
            handlerAlert.setToast(getString(R.string.no_network_error))
        }
    }

    /**
     * EXPIRED is handled the same way as SUCCESS here, so a product list is cached even when the
     * session has expired. The callback runs on the UI thread, because the database work finishes
     * on an IO thread.
     */
    private fun retrieveProduct(callback: () -> Unit) {
        if(handlerUtilities.isNetworkConnected()) {
            handlerApi.getProducts { apiStatus: ApiStatus, response: ResponseProduct ->
                when(apiStatus){
                    ApiStatus.ERROR -> {
                        handlerAlert.setToast(response.error)
                    }
                    ApiStatus.EXPIRED, ApiStatus.SUCCESS -> {
                        val products = response.products

                        // The table is cleared and then refilled, not merged, so products missing
                        // from the response are dropped. If add throws, the completion cause is
                        // not null and the chain stops.
                        lifecycleScope.launch(Dispatchers.IO) {
                            database.productDao().deleteAll()
                            database.productDao().add(products)
                        }.invokeOnCompletion {
                            // Cancelled when the user leaves: the chain then stops here.
                            if (it == null) runOnUiThread { callback() }
                        }
                    }
                    else -> {

                    }
                }
            }
        } else {
            handlerAlert.setToast(getString(R.string.no_network_error))
        }
    }

    /**
     * Works like retrieveProduct, but for three tables and the contest preference. All six
     * database calls and the preference write must finish before the callback runs.
     */
    private fun retrieveGeneralProfiles(callback: () -> Unit) {
        if(handlerUtilities.isNetworkConnected()) {
            handlerApi.getGeneralProfiles { apiStatus: ApiStatus, response: ResponseGeneralProfiles ->
                when(apiStatus){
                    ApiStatus.ERROR -> {
                        handlerAlert.setToast(response.error)
                    }
                    ApiStatus.EXPIRED, ApiStatus.SUCCESS -> {
                        val districts = response.districts
                        val races = response.races
                        val reasons = response.reasons

                        lifecycleScope.launch(Dispatchers.IO) {
                            database.districtDao().deleteAll()
                            database.raceDao().deleteAll()
                            database.reasonDao().deleteAll()
                            database.districtDao().add(districts)
                            database.raceDao().add(races)
                            database.reasonDao().add(reasons)

                            // The contest is written after the tables are filled, inside the same
                            // coroutine, so a failure earlier in the block skips this write.
                            writeToPreference(getString(R.string.contest), handlerUtilities.toJSON(response.contest))
                        }.invokeOnCompletion {
                            // Cancelled when the user leaves: the chain then stops here.
                            if (it == null) runOnUiThread { callback() }
                        }
                    }
                    else -> {

                    }
                }
            }
        } else {
            handlerAlert.setToast(getString(R.string.no_network_error))
        }
    }

    /**
     * T is reified, so the target class can be read at runtime. The logo is the shared element,
     * matched by the company_logo transition name. Setting shouldFinish makes onStop close this
     * screen once the target covers it.
     */
    private inline fun <reified T: Any> navigateToClass() {
        Intent(this, T::class.java).also {
            val options = ActivityOptions.makeSceneTransitionAnimation(this, companyLogo, getString(R.string.company_logo)).toBundle()
            startActivity(it, options)
            shouldFinish = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Without a navigation, onStop leaves the screen alive, for example when the app settings
        // screen opens. That lets the settings result come back to this activity.
        if(shouldFinish)
            finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any denied entry sends the user to app settings; only request code 1 is handled.
        if(grantResults.contains(PERMISSION_DENIED) && requestCode == 1) {
            val dialog = DialogWarning(getString(R.string.permission_message), getString(R.string.ok) to DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                val settingIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                    Uri.fromParts("package", packageName, null)
                )
                settingLauncher.launch(settingIntent)
            })
            dialog.show(fm, "Dialog Warning")
        } else if(requestCode == 1) {
            // Waits 500 ms after a full grant, then runs the same chain as onCreate.
            handler.postDelayed({
                retrieveProduct {
                    retrieveGeneralProfiles {
                        checkSession()
                    }
                }
            }, 500L)
        }
    }
}
