/*
 * Shows the signed-in user's notifications in a list, with a placeholder frame when there are
 * none. onCreate inflates the layout, sets the system bar appearance and toolbar, attaches the
 * adapter, and then calls retrieveNotifications. That method sends the stored user's id and
 * session token to the notification API and refills the adapter from the callback. The loading
 * indicator is turned on before the request and off once the result is handled.
 */
package my.com.elvirio.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.gson.Gson
import com.google.gson.JsonObject
import my.com.elvirio.R
import my.com.elvirio.adapters.NotificationRecyclerViewAdapter
import my.com.elvirio.databinding.ActivityNotificationBinding
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.profiles.User

class ActivityNotification : BaseActivity() {

    private lateinit var toolbar: MaterialToolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var noItemFrame: FrameLayout
    private lateinit var recyclerViewAdapter: NotificationRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityNotificationBinding.inflate(layoutInflater)

        setContentView(binding.root)
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Below Android R the compat controller turns off light navigation bars; on R and later
        // the light-status-bar flag is cleared by passing 0 under that mask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) ViewCompat.getWindowInsetsController(window.decorView)?.isAppearanceLightNavigationBars = false
        else window.insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)

        toolbar = binding.appBar
        recyclerView = binding.recyclerView
        noItemFrame = binding.noItemFrame

        //SET TOOLBAR
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The adapter must exist before retrieveNotifications runs, because the callback writes
        // into it.
        recyclerViewAdapter = NotificationRecyclerViewAdapter(fm)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = recyclerViewAdapter
        retrieveNotifications()
    }

    private fun retrieveNotifications() {
        val userStr = getFromPreference(getString(R.string.user))
        // The user is rebuilt from JSON stored under the R.string.user preference key.
        val user = Gson().fromJson(userStr, User::class.java)

        val request = JsonObject()
        request.addProperty("u", user.id)
        request.addProperty("t", user.sessionToken)

        loading(true)
        handlerApi.getNotificationList(request) { apiStatus, response ->

            when (apiStatus) {
                ApiStatus.ERROR -> handlerAlert.setToast(response.error)
                // An expired session shows the server's message and then logs out.
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    logout(true)
                }

                ApiStatus.SUCCESS -> {
                    // Clearing first makes a repeated fetch replace the list instead of appending
                    // to it.
                    recyclerViewAdapter.clearList()
                    recyclerViewAdapter.addItem(response.notificationList)
                    noItemFrame.visibility =
                        if (recyclerViewAdapter.itemCount == 0) View.VISIBLE else View.GONE
                }

                else -> {}
            }

            // This runs after every status, including unhandled ones.
            loading(false)
        }
    }
}
