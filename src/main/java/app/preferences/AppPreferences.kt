/*
 * Implements NotificationMigrationLocalSource using two private SharedPreferences files and the
 * NotificationCache. The getters each read one key with a fixed default, and setSyncing writes one
 * flag. resetSync turns every cached message into NotificationMessageData and pulls the x and y
 * values out of a JSON coordinates string. Each call looks up its preferences file again instead
 * of keeping a reference to it.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import app.notification.cache.NotificationCache
import app.notification.migration.NotificationMigrationLocalSource
import com.google.gson.JsonParser
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

class AppPreferences(private val context: Context) :
    NotificationMigrationLocalSource {

    private fun gcmPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            GCM_PREFERENCES_KEY, Context.MODE_PRIVATE
        )
    }

    /**
     * Reads from the GCM preferences file, not the settings file. The elvis turns a null platform
     * result into the empty default.
     */
    override fun getStatusText(): String {
        return gcmPreferences(context).getString(PROPERTY_FCM_REG_ID, "") ?: ""
    }

    override fun getMaxRetries(): Int {
        // Returns 0 when the key was never written.
        return settingsPreferences(context).getInt(NOTIFICATION_SOUND, 0)
    }

    override fun getRetryCount(): Int {
        // Defaults to 2 when unset.
        return settingsPreferences(context).getInt(BLOCK_SCREEN_MODE, 2)
    }

    override fun isOnline(): Boolean {
        return settingsPreferences(context).getBoolean(SHOW_ZOOM_CONTROLS, false)
    }

    override fun isConnected(): Boolean {
        // Defaults to true, so an install that never called setSyncing reports true here.
        return settingsPreferences(context).getBoolean(KEY_MIGRATION_NEEDED, true)
    }

    override fun setSyncing(syncing: Boolean) {
        // apply updates the in-memory map at once and writes to disk in the background. A read
        // right after this in the same process sees the new value.
        settingsPreferences(context).edit().putBoolean(KEY_MIGRATION_NEEDED, syncing).apply()
    }

    /**
     * Returns null when the cache returns no message list. Otherwise it returns one entry per
     * cached message, in cache order, with userId and unitId widened to Long. The y value fills
     * the eighth argument, before x in the ninth.
     */
    override fun resetSync(): List<NotificationMessageData>? {
        val cache = NotificationCache.from(context).getMessages()
        return cache?.map {
            NotificationMessageData(
                "",
                it.userId.toLong(),
                it.unitId.toLong(),
                it.text,
                it.notificationName,
                it.timestamp,
                null,
                parseYCoordinate(it.coordinates),
                parseXCoordinate(it.coordinates),
                it.type,
                true
            )
        }
    }

    private fun settingsPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(SETTINGS_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    private fun parseYCoordinate(coordsString: String): Double? {
        return try {
            // Example: "{\"x\":12.5,\"y\":3}" yields 3.0. A root that is not an object, such as
            // "[1,2]", makes asJsonObject throw, and so does malformed text. A y of JSON null
            // makes asDouble throw. Each of these ends in the catch and gives null, and a missing
            // y gives null through has.
            JsonParser().parse(coordsString).asJsonObject.takeIf { it.isJsonObject }
                ?.asJsonObject
                ?.takeIf { it.has("y") }
                ?.get("y")
                ?.asDouble
        } catch (e: Exception) {
            null
        }
    }

    private fun parseXCoordinate(coordsString: String): Double? {
        return try {
            // There is no has check here, but Gson's JsonObject.get returns null for an absent
            // key, so a missing x also gives null.
            JsonParser().parse(coordsString).asJsonObject.takeIf { it.isJsonObject }
                ?.asJsonObject
                ?.get("x")
                ?.asDouble
        } catch (e: Exception) {
            null
        }
    }

    /**
     * These strings are the stored file and key names. Renaming one leaves values already saved
     * under the old name unreachable.
     */
    companion object {
        private const val SETTINGS_PREFERENCES_NAME: String = "settings_preferences"
        private const val GCM_PREFERENCES_KEY: String = "gcm_preferences_key"
        private const val PROPERTY_FCM_REG_ID: String = "property_fcm_reg_id"
        private const val SHOW_ZOOM_CONTROLS: String = "show_zoom_controls"
        private const val BLOCK_SCREEN_MODE: String = "block_screen_mode"
        private const val NOTIFICATION_SOUND: String = "notification_sound"
        private const val KEY_MIGRATION_NEEDED: String = "key_migration_needed"
    }
}
