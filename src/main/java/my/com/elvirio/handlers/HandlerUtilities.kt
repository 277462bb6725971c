/*
 * Collects Android helper routines around one Context: keyboard show and hide, vibration patterns,
 * playing a named notification tone, network and location checks, MD5 hex hashing, random values,
 * string casing, Gson conversion and chunked logging. Every method is independent, so none needs
 * another called first. Work that touches views or playback is posted to the main looper. Each
 * call fetches the system service it needs from ctx at that moment.
 */
package my.com.elvirio.handlers

import android.content.Context
import android.database.Cursor
import android.location.LocationManager
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class HandlerUtilities(var ctx: Context) {
    val gson = Gson()

    //Hide keyboard and remove focus.
    fun hideKeyboard(view: View) {
        val inputMethodManager: InputMethodManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    //Show keyboard and focus on the target view.
    fun showKeyboard(view: View) {
        // The 100 ms delay runs focus and the show request on the main thread after the current
        // work, so the view can take focus before the soft input is asked for.
        Handler(Looper.getMainLooper()).postDelayed ({
            view.requestFocus()
            val inputMethodManager: InputMethodManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }

    //Vibrate phone with provided duration and frequency with a delay of 100ms between each one.
    fun vibratePhone(duration : Long, frequency : Int){
        // Waveform timings alternate off and on, starting with off; duration 200 and frequency 3
        // give [0, 200, 100, 200, 100, 200]. Frequency 0 leaves only [0].
        val pattern = mutableListOf<Long>()
        pattern.add(0) //No delay before the first vibration.
        for(i in 0 until frequency){
            pattern.add(duration)
            if(i != frequency -1){
                pattern.add(100)
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = ctx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val defaultVibrator: Vibrator = vibratorManager.defaultVibrator
            // Repeat index -1 plays the pattern once.
            defaultVibrator.vibrate(VibrationEffect.createWaveform(pattern.toLongArray(), -1))
        }
        else{
            val legacyVibrator = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            legacyVibrator.vibrate(VibrationEffect.createWaveform(pattern.toLongArray(), -1))
        }
    }

    //Play the "Mira" notification tone.
    fun playMedia(){
        val ringtoneManager = RingtoneManager(ctx)
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION)
        val mediaPlayer = MediaPlayer()
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()

        //Locate Mira in the notification tones and play it on the main thread.
        val alarms: Cursor = ringtoneManager.cursor
        var played = false
        // Only the first tone whose title is exactly "Mira" is played, and the loop breaks after
        // it.
        if (alarms.moveToFirst()) {
            do {
                val alarmId = alarms.getInt(RingtoneManager.ID_COLUMN_INDEX)
                val alarmUri = alarms.getString(RingtoneManager.URI_COLUMN_INDEX)
                val alarmTitle = alarms.getString(RingtoneManager.TITLE_COLUMN_INDEX)
                if(alarmTitle == "Mira"){
                    played = true
                    val handler = Handler(Looper.getMainLooper())
                    // The cursor is closed before this posted block runs, so the block uses only
                    // the copied id and URI strings.
                    handler.post {
                        if(mediaPlayer.isPlaying){
                            mediaPlayer.stop()
                        }
                        mediaPlayer.reset()
                        // The tone's content URI is the column URI with the row id appended.
                        mediaPlayer.setDataSource(ctx, Uri.parse(alarmUri+"/"+alarmId))
                        mediaPlayer.isLooping = false
                        mediaPlayer.setAudioAttributes(attributes)
                        mediaPlayer.prepare()
                        mediaPlayer.start();

                        // The player frees itself once playback finishes.
                        mediaPlayer.setOnCompletionListener { mp ->
                            mp.release()
                        }
                    }
                    break;
                }
            } while (alarms.moveToNext())
        }
        alarms.close()
        // With no matching tone the player is never used, so it is released here.
        if (!played) mediaPlayer.release()
    }

    fun isNetworkConnected(): Boolean {
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as disconnected.
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Only Wi-Fi, cellular and Ethernet transports count as connected.
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    fun isLocationEnabled(): Boolean {
        val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either provider being on is enough to count location as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    // Generate MD5 Hash from the given string
    fun md5(s: String): String {
        try {
            //Create MD5 Instance
            val digest = MessageDigest.getInstance("MD5")
            // toByteArray encodes with UTF-8, so the same text always gives the same 32-character
            // hex result.
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()
            //Create Hex String
            val hexStr = StringBuilder()
            for (i in messageDigest.indices) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" instead of
                // "ffffffff".
                var h = Integer.toHexString(0xFF and messageDigest[i].toInt())
                // Pads single digits, so byte 0x0A becomes "0a" and every byte adds exactly two
                // characters.
                while (h.length < 2)
                    h = "0$h"
                hexStr.append(h)
            }
            return hexStr.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        // An empty string is returned only when MD5 is unavailable on the device.
        return ""
    }

    fun randomNumber(startRange: Int, endRange : Int): String{
        // Both ends are inclusive, so 1 and 3 can give "1", "2" or "3". If startRange is greater
        // than endRange, the range is empty and random() throws.
        return (startRange .. endRange).random().toString()
    }

    fun randomCharacter(): String{
        val charPool : List<Char> = ('a'..'z') + ('A'..'Z')
        return charPool.random().toString()
    }

    fun camelCaseValue(string : String) : String{
        // Only the first character is upper-cased, so "hELLO wORLD" becomes "Hello world".
        return string.lowercase().replaceFirstChar { it.uppercase() }
    }

    fun toJSON(any: Any) : String{
        return Gson().toJson(any)
    }

    /**
     * Reified T lets Gson get the class at runtime, but T::class.java drops type arguments, so
     * List<Entry> would not map back to Entry objects.
     */
    inline fun <reified T>fromJSON(string: String) : T{
        val gson: Gson = Gson()
        return gson.fromJson(string, T::class.java)
    }

    //Log long messages in chunks of 4000 characters.
    fun debug(tag: String, message: String) {
        if (message.length < 4000) {
            Log.d(tag, message)
        } else {
            // Logcat cuts long entries, so the text is logged in 4000-character slices. With 9000
            // characters, division is 2: i=0 logs 0 to 4000, i=1 logs 4000 to 8000, and i=2 logs
            // the last 1000 from 8000.
            val division = message.length / 4000
            for (i in 0..division) {
                if ((i + 1) * 4000 >= message.length) Log.d(tag, message.substring(i * 4000))
                else Log.d(tag, message.substring(i * 4000, (i + 1) * 4000))
            }
        }
    }
}
