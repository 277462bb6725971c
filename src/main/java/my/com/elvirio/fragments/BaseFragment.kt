/*
 * Gives subclass fragments one shared set of helpers built in onCreate: the context, the host
 * activity cast to BaseActivity, alert, utility, permission and API handlers, a child fragment
 * manager and a main-thread Handler. These are lateinit, so subclasses must let super.onCreate run
 * before they touch any of them. The host activity must be a BaseActivity, or the cast fails.
 */
package my.com.elvirio.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.handlers.HandlerAlert
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.handlers.HandlerPermission
import my.com.elvirio.handlers.HandlerUtilities

//Fragment baseline, to reduce repeat get
open class BaseFragment : Fragment() {
    lateinit var handlerAlert: HandlerAlert
    lateinit var handlerUtilities: HandlerUtilities
    lateinit var handlerPermission: HandlerPermission
    lateinit var handler: Handler
    lateinit var handlerApi: HandlerApi

    lateinit var ctx: Context
    lateinit var fm: FragmentManager

    lateinit var activity: BaseActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ctx = requireContext()
        activity = requireActivity() as BaseActivity

        // The alert and permission handlers take the activity as well as the context, so they need
        // the cast above to succeed first.
        handlerAlert = HandlerAlert(ctx, activity)
        handlerUtilities = HandlerUtilities(ctx)
        handlerPermission = HandlerPermission(ctx, activity)
        handlerApi = HandlerApi(ctx)

        // This is the child manager, so fragments added through fm nest inside this one and follow
        // its lifecycle.
        fm = childFragmentManager
        // The handler is bound to the main looper, so posted work runs on the UI thread whichever
        // thread posts it.
        handler = Handler(Looper.getMainLooper())
    }

    //Convert px to dp
    val Float.dp : Float
        get() = (this / resources.displayMetrics.density)

    //Convert dp to px
    val Int.px : Float
        get() = (this * resources.displayMetrics.density)

}
