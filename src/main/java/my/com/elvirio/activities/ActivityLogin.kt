/*
 * Runs the login screen, which offers three ways in: phone number and password, Google sign-in and
 * Facebook login. onCreate binds the views, sets up both providers, the shared-element transition
 * listener, back handling and the click listeners. Every path ends in proceedLogin. Social logins
 * first confirm the provider uid with the backend through verifyLogin. Phone login posts the
 * number, the hashed password and the FCM token through handlerApi.login. A successful result
 * reaches login, which saves the region topic and the user JSON to preferences, opens ActivityMain
 * and finishes this activity.
 */
package my.com.elvirio.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import my.com.elvirio.R
import my.com.elvirio.databinding.ActivityLoginBinding
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.enums.LoginType
import my.com.elvirio.fragments.FragmentRegister
import my.com.elvirio.modals.BottomSheetForgotPassword
import my.com.elvirio.modals.BottomSheetRegister
import my.com.elvirio.profiles.User

/**
 * Uses fm, handlerApi, handlerAlert, handlerUtilities, debug, generateErrorLog and the preference
 * helpers, none of which this class declares.
 */
class ActivityLogin : BaseActivity() {
    private lateinit var companyLogo: ImageView
    private lateinit var signInLayout: RelativeLayout
    private lateinit var phoneNumberLayout: TextInputLayout
    private lateinit var phoneNumberText: TextInputEditText
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var passwordText: TextInputEditText
    private lateinit var forgotPasswordButton: MaterialButton
    private lateinit var loginButton: MaterialButton
    private lateinit var googleButton: MaterialButton
    private lateinit var facebookButton: MaterialButton
    private lateinit var registerButton: MaterialButton
    private lateinit var fragmentRegister: FrameLayout
    /**
     * gso and gsc are set once in initGoogle, and gsc serves both the sign-out calls and the
     * sign-in intent.
     */
    private lateinit var gso: GoogleSignInOptions
    private lateinit var gsc: GoogleSignInClient
    /**
     * Registered inside onCreate through initGoogle, because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private lateinit var googleSignInLauncher: ActivityResultLauncher<Intent>
    private lateinit var facebookCallback: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        companyLogo = binding.companyLogo
        signInLayout = binding.signInLayout
        phoneNumberLayout = binding.phoneNumberLayout
        phoneNumberText = binding.phoneNumber
        passwordLayout = binding.passwordLayout
        passwordText = binding.password
        forgotPasswordButton = binding.forgotPasswordButton
        loginButton = binding.loginButton
        googleButton = binding.googleButton
        facebookButton = binding.facebookButton
        registerButton = binding.registerButton
        fragmentRegister = binding.fragmentContainer

        // Both init calls attach listeners to googleButton and facebookButton, so they must run
        // after the view fields above are assigned.
        initGoogle()
        initFacebook()
        addTransitionListener()
        // While the "Register" fragment is present, the callback disables itself and re-dispatches
        // the back press so the fragment back stack pops. It then re-enables itself so the next
        // press reaches it again. Without that fragment, back closes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (fm.findFragmentByTag("Register") != null) {
                    // Temporarily disable this callback to allow default behavior
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                } else {
                    finish()
                }
            }
        })

        // Returning true consumes every editor action, not only Done, so no other IME action gets
        // default handling.
        passwordText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) loginButton.performClick()
            true
        }

        forgotPasswordButton.setOnClickListener {
            BottomSheetForgotPassword().show(fm, "Modal Bottom Sheet")
        }

        loginButton.setOnClickListener {
            // The button stays disabled during a request to block double submission; the failure
            // branches below turn it back on.
            loginButton.isEnabled = false
            handlerUtilities.hideKeyboard(binding.root)
            clearFocus()
            if (validateInput())
                // An empty User with LoginType.NONE selects the phone and password branch of
                // proceedLogin.
                proceedLogin(User(), LoginType.NONE)
            else
                loginButton.isEnabled = true
        }

        registerButton.setOnClickListener {
            handlerUtilities.hideKeyboard(binding.root)
            clearFocus()
            // Opens registration with a blank User and NONE, so nothing is prefilled from a social
            // provider.
            showRegisterSheet(User(), LoginType.NONE)
        }
    }

    fun clearFocus() {
        phoneNumberText.clearFocus()
        passwordText.clearFocus()
    }

    private fun initGoogle() {
        gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        gsc = GoogleSignIn.getClient(this, gso)

        // Signing out a cached account means the later sign-in intent asks for an account instead
        // of reusing the last one.
        val lastSignedIn = GoogleSignIn.getLastSignedInAccount(this)
        if (lastSignedIn != null) {
            gsc.signOut()
        }

        googleSignInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            result?.let {
                if (it.resultCode == Activity.RESULT_OK) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    try {
                        val account = task.getResult(ApiException::class.java)
                        // Joins the names with a space only when givenName is non-empty. For
                        // example, "Ana" and "Lee" give "Ana Lee", null and "Lee" give "Lee", and
                        // "Ana" and null give "Ana " with a trailing space.
                        val name = "${account.givenName ?: ""}${
                            if ((account.givenName ?: "").isNotEmpty()) " " else ""
                        }${account.familyName ?: ""}"
                        val email = account.email ?: ""
                        // The Google account id, or an empty string, is what verifyLogin sends as
                        // gl_uid.
                        val uid = account.id ?: ""
                        proceedLogin(
                            User(
                                name = name,
                                email = email,
                                uid = uid
                            ), LoginType.GOOGLE
                        )

                    }
                    catch (e: ApiException) {
                        // A network error shows a toast and a cancel is only logged; any other
                        // status code goes to generateErrorLog.
                        when (e.statusCode) {
                            CommonStatusCodes.NETWORK_ERROR -> {
                                val message = getString(R.string.google_network_error)
                                debug("Google", message)
                                handlerAlert.setToast(getString(R.string.google_network_error))
                            }
                            CommonStatusCodes.CANCELED -> {
                                debug("Google", "Canceled - ${e.message}")
                            }
                            else -> {
                                e.printStackTrace()
                                debug("Google", "Error - ${e.message}")
                                val code = getString(R.string.google_error_code)
                                val message = getString(R.string.google_login_error)
                                generateErrorLog(code, message, e)
                            }
                        }
                    }
                }
                else
                    debug("Google", "Canceled")
            }
        }

        googleButton.setOnClickListener {
            if (handlerUtilities.isNetworkConnected()) {
                // The cached account is checked again at click time, since the user may have
                // signed in after onCreate ran.
                if (GoogleSignIn.getLastSignedInAccount(this) != null)
                    gsc.signOut()

                val intent = gsc.signInIntent
                googleSignInLauncher.launch(intent)
            }
            else
                handlerAlert.setToast(getString(R.string.no_network_error))
        }
    }

    private fun initFacebook() {
        facebookCallback = CallbackManager.Factory.create()
        // The callback is registered on the LoginManager singleton each time the activity is
        // created, and it is tied to this activity's CallbackManager.
        LoginManager.getInstance().registerCallback(facebookCallback, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                debug("Facebook", "Canceled")
            }

            override fun onError(error: FacebookException) {
                error.printStackTrace()
                debug("Facebook", "Error")
                val code = getString(R.string.facebook_error_code)
                val message = getString(R.string.facebook_login_error)
                generateErrorLog(code, message, error)
            }

            override fun onSuccess(result: LoginResult) {
                val accessToken = result.accessToken
                // An error response is logged but does not stop the block: login still proceeds
                // whenever jsonObject is non-null.
                val request = GraphRequest.newMeRequest(accessToken) { jsonObject, response ->
                    if (response?.error != null) {
                        val code = getString(R.string.facebook_error_code_2)
                        val message = getString(R.string.facebook_get_data_error)
                        // Uses the response's exception, or else a new Exception carrying the
                        // unknown_error text, so generateErrorLog always receives a Throwable.
                        val error = response.error?.exception.let { error ->
                            if (error == null) {
                                val errorMessage = getString(R.string.unknown_error)
                                Exception(errorMessage)
                            } else
                                error
                        }
                        generateErrorLog(code, message, error)
                    }

                    jsonObject?.let { obj ->
                        val name = obj.optString("name", "")
                        val email = obj.optString("email", "")
                        val uid = obj.optString("id", "")

                        proceedLogin(User(name = name, email = email, uid = uid), LoginType.FACEBOOK)
                    }
                }

                val parameters = Bundle()
                // Requests exactly the id, name and email fields read in the callback above.
                parameters.putString("fields", "id,name,email")
                request.parameters = parameters
                request.executeAsync()
            }
        })

        facebookButton.setOnClickListener {
            if (handlerUtilities.isNetworkConnected()) {
                // Logging out an existing token makes each button press start a fresh Facebook
                // login.
                if (AccessToken.getCurrentAccessToken() != null)
                    LoginManager.getInstance().logOut()

                LoginManager.getInstance()
                    .logInWithReadPermissions(this, facebookCallback, listOf("public_profile", "email"))
            }
            else
                handlerAlert.setToast(getString(R.string.no_network_error))
        }
    }

    /**
     * Both fields are checked on every call, so both errors can show at once. The password check
     * can only lower the result: phone "0123" with an empty password sets valid to true, then to
     * false. Errors are set here but never cleared.
     */
    private fun validateInput() : Boolean {
        val phoneNumber = phoneNumberText.text.toString()
        val password = passwordText.text.toString()
        var valid = false

        if (phoneNumber.isEmpty()) {
            phoneNumberLayout.error = getString(R.string.phone_number_error)
            valid = false
        }
        else
            valid = true

        if (password.isEmpty()) {
            passwordLayout.error = getString(R.string.password_error)
            valid = false
        }

        return valid
    }

    /**
     * GOOGLE and FACEBOOK go through backend verification by uid; every other type, including
     * NONE, uses the phone and password fields.
     */
    private fun proceedLogin(user: User, loginType: LoginType) {
        when (loginType) {
            LoginType.GOOGLE,
            LoginType.FACEBOOK -> {
                verifyLogin(user, loginType) {
                    handlerAlert.setToast(getString(R.string.welcome_message, it.name))
                    login(it)
                }
            }
            else -> {
                val jsonObject = JsonObject().apply {
                    addProperty("m", phoneNumberText.text.toString())
                    // The password is sent as handlerUtilities.md5 of the typed text under key
                    // "p", never as plain text.
                    addProperty("p", handlerUtilities.md5(passwordText.text.toString()))
                    addProperty("fcm", getFromPreference(getString(R.string.fcm_token)))
                }
                // ERROR and EXPIRED clear the password and re-enable the button. SUCCESS leaves it
                // disabled because login finishes the activity. Any other status changes nothing,
                // so the button stays disabled.
                handlerApi.login(jsonObject) { apiStatus, response ->
                    when (apiStatus) {
                        ApiStatus.ERROR -> {
                            handlerAlert.setToast(response.error)
                            passwordText.setText("")
                            loginButton.isEnabled = true
                        }
                        ApiStatus.EXPIRED-> {
                            handlerAlert.setToast(response.session.message)
                            passwordText.setText("")
                            loginButton.isEnabled = true
                        }
                        ApiStatus.SUCCESS -> {
                            val user = response.user
                            handlerAlert.setToast(getString(R.string.welcome_message, user.name))
                            login(user)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The key is gl_uid for GOOGLE and fb_uid for any other type. EXPIRED opens the register sheet
     * prefilled with the provider's user data instead of logging in. The button is re-enabled
     * after every status.
     */
    private fun verifyLogin(user: User, loginType: LoginType, callback: (User) -> (Unit)) {
        val jsonObject = JsonObject().apply {
            addProperty(if (loginType == LoginType.GOOGLE) "gl_uid" else "fb_uid", user.uid)
            addProperty("fcm", getFromPreference(getString(R.string.fcm_token)))
        }

        handlerApi.verifyLogin(jsonObject) { apiStatus, response ->
            when (apiStatus) {
                ApiStatus.ERROR -> {
                    handlerAlert.setToast(response.error)
                }
                ApiStatus.EXPIRED-> {
                    showRegisterSheet(user, loginType)
                }
                ApiStatus.SUCCESS -> {
                    callback(response.user)
                }
                else -> {}
            }
            loginButton.isEnabled = true
        }
    }

    /**
     * The tag "Register" matches what the back callback looks up, and the back stack entry lets
     * that callback pop it.
     */
    private fun showRegisterFragment(user: User, loginType: LoginType) {
        fm.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
            .replace(fragmentRegister.id, FragmentRegister(user, loginType), "Register")
            .addToBackStack("Register")
            .commit()
    }

    private fun showRegisterSheet(user: User, loginType: LoginType) {
        BottomSheetRegister(user, loginType).show(fm, "Bottom Sheet Register")
    }

    /**
     * Topics are kept as one space-separated string. For example, stored "tp_a" with regionId 5
     * becomes "tp_a tp_region_5", and an empty store gives " tp_region_5", which trim reduces to
     * "tp_region_5". No duplicate check is made, so a repeat login appends the same region again.
     */
    fun login(user: User) {
        val topics = StringBuilder(getFromPreference(getString(R.string.topics)))
            .append(" ", "tp_region_" + user.regionId).toString().trim()
        subscribeTopic("tp_region_" + user.regionId)
        writeToPreference(getString(R.string.topics), topics)
        writeToPreference(getString(R.string.user), handlerUtilities.toJSON(user))
        // Finishing removes the login screen from the task, so back from ActivityMain does not
        // return here.
        startActivity(Intent(this, ActivityMain::class.java))
        finish()
    }

    /**
     * The fade-in starts with the shared-element enter transition. At the end, the listener
     * removes itself and clears the logo's transitionName so the logo takes no part in later
     * shared-element transitions. A cancel only removes the listener.
     */
    private fun addTransitionListener() = with(window) {
        sharedElementEnterTransition.addListener(object :
            Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                transition.removeListener(this)
                companyLogo.transitionName = null
            }
            override fun onTransitionStart(transition: Transition) {
                signInLayout.fadeIn()
            }
            override fun onTransitionCancel(transition: Transition) {
                transition.removeListener(this)
            }
            override fun onTransitionPause(transition: Transition) {
            }
            override fun onTransitionResume(transition: Transition) {
            }
        })
    }

    /**
     * fillAfter keeps the view at full alpha once the animation ends; the default duration is 300
     * ms.
     */
    fun View.fadeIn(durationMillis: Long = 300) {
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            duration = durationMillis
            fillAfter = true
        }
        this.startAnimation(fadeIn)
    }
}
