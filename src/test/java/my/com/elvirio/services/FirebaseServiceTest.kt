/*
 * Runs the messaging service under Robolectric and checks what it posts through the shadow of the
 * notification manager. A new token must be stored in prefs under the fcm_token string key. A
 * message with only data keys must post nothing. A message with a notification payload must post
 * one notification plus a group summary, both in the announcement channel and group, and that
 * channel must have high importance.
 */
package my.com.elvirio.services

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import my.com.elvirio.AppTest
import my.com.elvirio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FirebaseServiceTest : AppTest() {
    // What FCM delivers: the notification payload under the gcm.n. keys, plus data keys.
    private fun message(vararg extras: Pair<String, String>) =
        RemoteMessage(Bundle().apply { putString("from", "/topics/tp_update"); extras.forEach { (k, v) -> putString(k, v) } })

    @Test
    fun pushedAnnouncementIsShownInItsGroupAndTokensAreKept() {
        val service = Robolectric.buildService(FirebaseService::class.java).create().get()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)

        service.onNewToken("fcm-token-2")
        assertEquals("fcm-token-2", prefs.getString(app.getString(R.string.fcm_token), ""))

        // A data-only message shows nothing.
        service.onMessageReceived(message("prize" to "1"))
        assertTrue(notifications.allNotifications.isEmpty())

        // With gcm.n.e set to 1, RemoteMessage reads the gcm.n. keys as a notification payload;
        // without that flag, as in the earlier call, the message carries only data.
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "Winners", "gcm.n.body" to "See who won this month"))
        // The group summary is split off, so the other list must hold exactly the one visible
        // announcement.
        val (summary, shown) = notifications.allNotifications.partition { NotificationCompat.isGroupSummary(it) }
        assertEquals(1, summary.size)
        assertEquals("Winners", shown.single().extras.getString(NotificationCompat.EXTRA_TITLE))
        // The body is read from the big-text extra, so the service has to post it with a big-text
        // style.
        assertEquals("See who won this month", shown.single().extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        (summary + shown).forEach {
            assertEquals("announcement_notification_channel", it.channelId)
            assertEquals("Announcement", it.group)
        }
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("announcement_notification_channel").importance)
    }
}
