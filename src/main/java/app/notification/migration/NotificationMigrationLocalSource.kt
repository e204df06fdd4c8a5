package app.notification.migration

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

/**
 * Local data source for migration
 */
interface NotificationMigrationLocalSource {
    /**
     * Backs the SyncState calls that NotificationMigrationRepository forwards unchanged.
     */
    fun setSyncing(status: Boolean)

    fun getRetryCount(): Int

    fun getMaxRetries(): Int

    fun getStatusText(): String

    fun isConnected(): Boolean

    fun isOnline(): Boolean

    /**
     * Returns the notification messages to migrate, if any
     */
    fun resetSync(): List<NotificationMessageData>?
}
