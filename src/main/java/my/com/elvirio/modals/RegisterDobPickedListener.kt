package my.com.elvirio.modals

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Fills the date-of-birth field from a picked date in epoch milliseconds.
 */
class RegisterDobPickedListener(private val register: BottomSheetRegister) : (Long) -> Unit {
    override fun invoke(it: Long) {
        // Converts in the device's default zone, so the shown day follows that zone's offset.
        val date = LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault()).toLocalDate()
        // Produces an ISO date such as "1990-07-04".
        register.dobText.setText(DateTimeFormatter.ofPattern("yyyy-MM-dd").format(date).toString())
        register.dobLayout.clearFocus()
    }
}
