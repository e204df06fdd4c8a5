/*
 * Exposes sync status: connection flags, status text, and a retry count against a maximum.
 */
package app.api

interface SyncState {

    fun resetSync()

    fun setSyncing(status: Boolean)

    fun getRetryCount(): Int

    fun isConnected(): Boolean

    fun getStatusText(): String

    fun isOnline(): Boolean

    fun getMaxRetries(): Int
}
