/*
 * Serves as a shared base for activities. onCreate builds the helper handlers, database,
 * main-thread Handler and private preferences, then resends any stored error logs. Each error log
 * is saved locally on an IO coroutine, posted to the server, and marked "YES" once the server
 * accepts it. Logout either goes straight to the login screen when the session has expired, or
 * asks for confirmation and deregisters through the API first. The stored user is a JSON string
 * and the stored topics are one space-separated string, both held in preferences. Subclasses must
 * call super.onCreate before touching any lateinit field.
 */
package my.com.elvirio.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import my.com.elvirio.R
import my.com.elvirio.database.SQLiteDB
import my.com.elvirio.dialogs.DialogSimple
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.handlers.HandlerAlert
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.handlers.HandlerPermission
import my.com.elvirio.handlers.HandlerUtilities
import my.com.elvirio.profiles.ErrorLog
import my.com.elvirio.profiles.User

open class BaseActivity : AppCompatActivity()
{

    //(Global) Handler
    lateinit var handlerAlert:HandlerAlert
    lateinit var handlerPermission: HandlerPermission
    lateinit var handlerUtilities: HandlerUtilities
    lateinit var handlerApi: HandlerApi

    private lateinit var sharedPreference:SharedPreferences
    lateinit var database: SQLiteDB
    lateinit var handler:Handler
    lateinit var fm:FragmentManager

    //Basic
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Lets the window lay out past the screen edges, so content can sit under the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        //Instantiation
        handlerAlert = HandlerAlert(this, this)
        handlerUtilities = HandlerUtilities(this)
        handlerPermission = HandlerPermission(this, this)
        handlerApi = HandlerApi(this)
        database = SQLiteDB.getInstance(this)
        handler = Handler(Looper.getMainLooper())
        fm = supportFragmentManager

        // This must be set before checkAndSubmitErrorLogs runs, because submitErrorLog reads the
        // stored user from these preferences.
        sharedPreference = getSharedPreferences(getString(R.string.shared_preference),
            Context.MODE_PRIVATE)

        //Set Error Log Submission
        checkAndSubmitErrorLogs()

    }

    //Debugging & Logging
    fun generateErrorLog(errorCode:String, errorLabel:String, exception: Exception)
    {

        // When the exception has no message, a string resource is used instead, so the message is
        // never null.
        val errorLog = ErrorLog().apply {

            code = errorCode
            label = errorLabel
            message = exception.message ?: getString(R.string.unknown_error)
            stackTrace = exception.stackTraceToString()

        }

        // The id returned by the insert is stored on the log so that the later edit updates the
        // same row. invokeOnCompletion also runs if the job fails or is cancelled, and it may run
        // off the main thread, hence runOnUiThread. The toast therefore appears even when the
        // insert threw.
        lifecycleScope.launch(Dispatchers.IO) {
            errorLog.id = database.errorLogDao().add(errorLog).toInt()
            // Here the submission starts from the IO dispatcher, whereas checkAndSubmitErrorLogs
            // starts it from the UI thread.
            submitErrorLog(errorLog)
        }.invokeOnCompletion {

            runOnUiThread {
                handlerAlert.setToast(
                    getString(R.string.error_message, errorCode, errorLabel)
                )
            }

        }

    }

    fun debug(tag:String, content:String)
    {
        handlerUtilities.debug(tag, content)
    }

    //Shared Preference(s)
    fun writeToPreference(key: String, value: String)
    {
        val editor = sharedPreference.edit()
        editor.putString(key, value)
        editor.apply()

        debug("Shared Preference - Write", "$key: $value")

    }

    /**
     * A missing key returns the default "", which callers treat as no stored value.
     */
    fun getFromPreference(key: String): String
    {

        val value = sharedPreference.getString(key, "").toString()
        debug("Shared Preference - Read", "$key: $value")
        return value

    }

    //Global Activity Action(s)
    fun logout(isExpired:Boolean = false)
    {

        // An expired session skips both the confirmation dialog and server deregistration.
        if(isExpired) {
            navigateToLogin()
        } else {

            DialogSimple(
                getString(R.string.dialog_logout_title),
                getString(R.string.dialog_logout_message),
                null,
                getString(R.string.yes) to DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    // Navigation happens only through the callback, so if deregistration returns
                    // ERROR the user stays on this screen.
                    deregisterFCM { navigateToLogin() }
                },
                getString(R.string.no) to null
            ).show(fm, "Dialog Simple")

        }

    }

    //Navigate to Login Page
    internal fun navigateToLogin()
    {

        //Unsubscribe from stored topics and clear them, once the user is really leaving
        getFromPreference(getString(R.string.topics)).split(" ").forEach {
            // Each space-separated piece is unsubscribed without waiting for the returned Task.
            Firebase.messaging.unsubscribeFromTopic(it)
        }
        writeToPreference(getString(R.string.topics), "")

        //Write to shared preference
        writeToPreference(getString(R.string.user),"")

        //Start Activity - Login
        startActivity(Intent(this, ActivityLogin::class.java))
        // Finishing removes this activity from the back stack, so Back does not return to it after
        // logout.
        finish()

    }

    //API Action
    ///Error Log - Submit
    private fun submitErrorLog(errorLog: ErrorLog) {

        // An empty stored user becomes null, and user_id is then sent as "".
        val user = with(getFromPreference(getString(R.string.user))) {
            if(this.isNotEmpty()) {

                handlerUtilities.gson.fromJson(this, User::class.java)

            } else {
                null
            }
        }

        val param = JsonObject()
        with(param) {

            addProperty("user_id", user?.id ?: "")
            addProperty("device_id", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
            addProperty("code", errorLog.code)
            addProperty("label", errorLog.label)
            addProperty("message", errorLog.message)
            addProperty("stack_trace", errorLog.stackTrace)
            addProperty("OS", "Android ${android.os.Build.VERSION.RELEASE}")
            addProperty("datetime", errorLog.time)

        }

        // On ERROR or EXPIRED the log is only written to debug output and stays "NO", so the next
        // onCreate of any subclass sends it again.
        handlerApi.submitErrorLog(param) { status, response ->
            when(status) {
                ApiStatus.ERROR -> debug("Error", (response.error))
                ApiStatus.EXPIRED -> debug("Error", response.message)
                ApiStatus.SUCCESS -> {
                    //Mark error log as submitted
                    debug("Error", (response.message))
                    // The edit uses the same log object, including its row id, to persist the
                    // "YES" flag.
                    lifecycleScope.launch(Dispatchers.IO) {
                        errorLog.apply {
                            submitted = "YES"
                        }

                        database.errorLogDao().edit(errorLog)
                    }
                }
                else -> {}
            }

        }

    }

    ///Error Log - Check & Submit All
    private fun checkAndSubmitErrorLogs() {

        //Check for unsubmitted logs
        val errorLogList = ArrayList<ErrorLog>()

        // The list is filled on IO, and each log is submitted on the UI thread once the job ends.
        // If the query throws, the list stays empty and nothing is sent.
        lifecycleScope.launch(Dispatchers.IO) {
            errorLogList.addAll(
                database.errorLogDao().getWithQuery("WHERE submitted = 'NO'")
            )
        }.invokeOnCompletion {

            //Submit Logs
            runOnUiThread {
                errorLogList.forEach { errorLog -> submitErrorLog(errorLog) }
            }

        }

    }

    ///De-register FCM
    private fun deregisterFCM(callback:() -> Unit) {

        // This expects a stored user. loading(false) runs after every status, and callback runs
        // on SUCCESS and on EXPIRED (the server has already ended the session), so only on ERROR
        // the user stays signed in.
        loading(true)
        val user = handlerUtilities.gson.fromJson(
            getFromPreference(getString(R.string.user)), User::class.java
        )

        val param = JsonObject()
        with(param) {

            addProperty("u", user.id)

        }

        handlerApi.logout(param) { status, response ->

            when(status) {
                ApiStatus.ERROR -> handlerAlert.setToast(response.error )

                ApiStatus.EXPIRED -> {
                    // On EXPIRED the toast text comes from the nested removeFcm message, not the
                    // top-level one.
                    handlerAlert.setToast(response.removeFcm.message)
                    callback()
                }

                ApiStatus.SUCCESS -> {
                    callback()
                }
                else -> {}
            }

            loading(false)

        }

    }

    //Firebase Action
    ///Subscribe Topic
    fun subscribeTopic(topic:String) {

        Firebase.messaging
            .subscribeToTopic(topic)
            .addOnCompleteListener { task1 ->
                if(!task1.isSuccessful)
                    // If a failed task carries no exception, a new one is built from the topic
                    // error text, so the log still gets a message and a stack trace.
                    generateErrorLog(
                        getString(R.string.topic_error_code),
                        getString(R.string.topic_error),
                        task1.exception ?: Exception(getString(R.string.topic_error))
                    )
            }

    }

    //User Interface
    fun loading(isLoading: Boolean)
    {

        // Layouts without a progress_frame view are left unchanged.
        findViewById<View>(R.id.progress_frame)?.let {
            if(isLoading) {

                it.visibility = View.VISIBLE

            } else {

                it.visibility = View.GONE

            }
        }

    }

    /**
     * Divides pixels by the density. For example, 300 px at density 2.0 gives 150.0 dp. Integer px
     * is promoted to Float, so nothing is truncated.
     */
    fun getDp(px:Int):Float
    {

        val scale = resources.displayMetrics.density
        return px / scale

    }

    /**
     * Multiplies dp by the density. For example, 24 dp at density 3.0 gives 72.0 px.
     */
    fun getPx(dp:Int):Float
    {
        val density = resources.displayMetrics.density
        return dp * density

    }

}
