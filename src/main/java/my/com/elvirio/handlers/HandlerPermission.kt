/*
 * Checks and requests runtime permissions through the given activity, with a default list that
 * gains POST_NOTIFICATIONS on API 33 and above. The check methods return true only when every
 * listed permission is granted. All request methods pass request code 1, so results reach the
 * activity under that code whichever method made the request.
 */
package my.com.elvirio.handlers

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class HandlerPermission(var ctx: Context, var activity: Activity) {

    /**
     * The list is built once when the handler is created, and the SDK check runs at that moment.
     */
    private var permissions = arrayListOf(
        android.Manifest.permission.ACCESS_NETWORK_STATE,
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.INTERNET,
        android.Manifest.permission.VIBRATE
    ).also {
        // Add permissions for specific android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            it.add(android.Manifest.permission.POST_NOTIFICATIONS)
    }


    /**
     * Returns true when the permission is granted.
     */
    fun checkPermission(permission: String) = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    fun checkPermissions(permissionList: ArrayList<String>): Boolean {
        // Every entry is checked, even after a failure; an empty list returns true, and a list
        // with one denied permission out of three returns false.
        var pass = true
        permissionList.forEach {
            if (activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED)
                pass = false
        }
        return pass
    }

    fun checkAllPermissions(): Boolean {
        // This applies the same all-granted rule to the default list.
        var pass = true
        permissions.forEach {
            if (activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED)
                pass = false
        }
        return pass
    }

    fun requestPermission(permission: String) {
        // The single permission is wrapped in a one-item list so it can be passed as the array
        // that requestPermissions takes.
        val requests: ArrayList<String> = arrayListOf(permission)

        activity.requestPermissions(
            requests.toTypedArray(),
            1
        )
    }

    fun requestPermissions(permissionList: ArrayList<String>) {
        // The system request is made only when the list has entries; an empty list does nothing.
        if (permissionList.isNotEmpty()) {
            activity.requestPermissions(
                permissionList.toTypedArray(),
                1
            )
        }
    }

    fun requestAllPermissions() {
        if (permissions.isNotEmpty()) {
            activity.requestPermissions(
                permissions.toTypedArray(),
                1
            )
        }
    }
}
