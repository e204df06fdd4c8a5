/*
 * Plays one notification sound at a time from raw resources, releasing the previous player before
 * starting another.
 */
package app.ringtone

import android.content.Context
import android.media.MediaPlayer
import com.gpstrackingstore.trackhawkgps.R
import settings.NotificationSound

class RingtonePlayer(private val context: Context) {
    private var mediaPlayer: MediaPlayer? = null

    // The sound's raw resource is looked up by the name stored at the sound's index in sounds_values
    private fun resolveRingtoneId(ringtone: NotificationSound): Int {
        // The enum's order must match the sounds_values array.
        val ringtoneName = context.resources.getStringArray(R.array.sounds_values)[ringtone.ordinal]
        return context.resources.getIdentifier(ringtoneName, "raw", context.packageName)
    }

    fun playRingtone(ringtone: NotificationSound) {
        // Returns without touching a sound already playing.
        if (ringtone == NotificationSound.NOT_CHOSEN) return

        // Release before replacing so only one player is held.
        mediaPlayer?.release()
        val player = MediaPlayer.create(context, resolveRingtoneId(ringtone))
        player.start()
        mediaPlayer = player
    }

    fun stopRingtone() {
        mediaPlayer?.stop()
        // Both calls are skipped when nothing has played.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
