/*
 * Reads the legacy push messages back into Message objects. They are stored as one Gson-encoded
 * JSON list under a single SharedPreferences key. An instance comes from from(), and the shown
 * code only reads the entry.
 */
package app.notification.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The push messages that versions before the notification database kept in SharedPreferences; read once,
 * to move them into the database.
 */
class NotificationCache private constructor(private val context: Context) {

    class Message(
        val userId: String,
        val unitId: String,
        val text: String,
        val notificationName: String,
        val timestamp: Long,
        val coordinates: String,
        val type: Int
    )

    /**
     * Returns null both when the key is missing and when the JSON can't be parsed, so a caller
     * cannot tell the two apart. A stored empty list gives an empty list.
     */
    fun getMessages(): List<Message>? {
        val json = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(KEY_MESSAGES, null) ?: return null
        return try {
            // The anonymous TypeToken subclass keeps the List<Message> element type at runtime.
            // Gson needs it to build Message objects rather than maps.
            Gson().fromJson<List<Message>>(json, object : TypeToken<List<Message>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private const val PREFERENCES_NAME = "notification_cache"
        private const val KEY_MESSAGES = "messages"

        fun from(context: Context): NotificationCache = NotificationCache(context)
    }
}
