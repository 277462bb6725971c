/*
 * Receives Firebase Cloud Messaging callbacks, saving the current token in private shared
 * preferences and turning each message's notification payload into a grouped system notification.
 * onCreate fills the three lateinit fields before the other callbacks read them, as the service
 * lifecycle guarantees. Each shown message posts its own notification and a group summary.
 */
package my.com.elvirio.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Calendar
import my.com.elvirio.R

class FirebaseService : FirebaseMessagingService() {

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var broadcaster: LocalBroadcastManager
    private lateinit var notificationManager: NotificationManager
    /**
     * Used by the channel and both builders, so every announcement lands in this one channel.
     */
    private val channelId = "announcement_notification_channel"

    override fun onCreate() {
        super.onCreate()
        sharedPreferences = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE)
        broadcaster = LocalBroadcastManager.getInstance(this)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onNewToken(token: String) {

        // Overwrites any earlier token under the same key; apply writes asynchronously.
        with (sharedPreferences.edit()) {
            putString(getString(R.string.fcm_token), token)
            apply()
        }

        Log.d("Notification", "Refreshed token: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("Notification", "From: ${remoteMessage.from}")

        // Only the notification payload yields a visible notification, while a data-only message
        // is just logged below. A missing title or body becomes an empty string.
        remoteMessage.notification?.let {
            Log.d("Notification", "Message Notification Title: ${it.title}")
            Log.d("Notification", "Message Notification Body: ${it.body}")

            generateNotification(it.title ?: "", it.body ?: "")
        }

        if (remoteMessage.data.isNotEmpty()) {
            Log.d("Notification", "Message data payload: ${remoteMessage.data}")
        }
    }

    private fun generateNotification(title: String, message: String) {
        val channel = NotificationChannel(
            channelId,
            "Announcement Notification",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Announcement notification"
            enableVibration(true)
            vibrationPattern = longArrayOf(500, 0, 500, 0)
        }
        // Runs on every message, but registering an existing channel id again does not add a
        // second channel.
        notificationManager.createNotificationChannel(channel)

        // Long.toInt keeps only the low 32 bits of the millisecond time, so ids can be negative.
        // Messages arriving in different milliseconds still get distinct ids and stack instead of
        // replacing each other.
        val notificationId = Calendar.getInstance().timeInMillis.toInt()

        val builder = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setDefaults(Notification.DEFAULT_ALL)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setColor(ContextCompat.getColor(applicationContext, R.color.primary_light))
            .setGroup("Announcement")

        // Summary notification that groups all announcements together
        val summaryNotification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setDefaults(Notification.DEFAULT_ALL)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setColor(ContextCompat.getColor(applicationContext, R.color.primary_light))
            .setGroup("Announcement")
            .setGroupSummary(true)
            .build()

        notificationManager.notify(notificationId, builder.build())
        // The fixed id makes each new summary replace the previous one. Its group key matches the
        // child's, so the summary collapses the announcements. With setOnlyAlertOnce, re-posting
        // it under the same id does not alert again.
        notificationManager.notify(8866, summaryNotification)
    }
}
