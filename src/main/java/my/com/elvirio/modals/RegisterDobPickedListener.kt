package my.com.elvirio.modals

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Fills the date-of-birth field from a picked date in epoch milliseconds.
 */
class RegisterDobPickedListener(private val register: BottomSheetRegister) : (Long) -> Unit {
    override fun invoke(selection: Long) {
        // The picker gives the chosen day's midnight in UTC, so it is read in UTC.
        val date = LocalDateTime.ofInstant(Instant.ofEpochMilli(selection), ZoneOffset.UTC).toLocalDate()
        // Produces an ISO date such as "1990-07-04".
        register.dobText.setText(DateTimeFormatter.ofPattern("yyyy-MM-dd").format(date))
        register.dobLayout.clearFocus()
    }
}
