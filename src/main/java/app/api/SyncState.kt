package app.api

interface SyncState {

    fun resetSync()

    fun setSyncing(status: Boolean)

    fun getRetryCount(): Int

    fun isOnline(): Boolean

    fun getStatusText(): String

    fun isConnected(): Boolean

    fun getMaxRetries(): Int
}
