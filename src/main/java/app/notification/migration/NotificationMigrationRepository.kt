/*
 * Acts as the SyncState for notification migration by forwarding the syncing flag, retry counts,
 * status text and connectivity checks unchanged to the migration local source, keeping no state of
 * its own. Only resetSync also touches the notification local source.
 */
package app.notification.migration

import app.api.SyncState
import app.notification2.NotificationLocalSource

/**
 * Repository for notification data migration
 */
class NotificationMigrationRepository(
    private val migrationLocal: NotificationMigrationLocalSource,
    private val notificationLocal: NotificationLocalSource
) : SyncState {

    override fun setSyncing(status: Boolean) {
        migrationLocal.setSyncing(status)
    }

    override fun getRetryCount(): Int {
        return migrationLocal.getRetryCount()
    }

    override fun getMaxRetries(): Int {
        return migrationLocal.getMaxRetries()
    }

    override fun getStatusText(): String {
        return migrationLocal.getStatusText()
    }

    override fun isConnected(): Boolean {
        return migrationLocal.isConnected()
    }

    override fun isOnline(): Boolean {
        return migrationLocal.isOnline()
    }

    /**
     * Moves the notification messages of the migration source into the notification store
     */
    override fun resetSync() {
        val notifications = migrationLocal.resetSync()
        // A null or empty list from the migration source leaves the notification store untouched;
        // only a non-empty list is passed to getIdsOf.
        if (!notifications.isNullOrEmpty()) {
            notificationLocal.getIdsOf(notifications)
        }
    }
}
