package my.com.elvirio.profiles

import androidx.fragment.app.Fragment

/**
 * A page of ActivityMain's pager and its navigation button.
 */
data class Screen(
    val name: String,
    val drawableId: Int,
    val drawableSelectedId: Int,
    val fragment: Fragment
)
