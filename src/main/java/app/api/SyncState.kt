package app.api

interface SyncState {

    fun resetSyncState()

    fun setSyncingListState(value: Boolean)

    val syncProgress: Int

    val isSyncFinished: Boolean

    fun getSyncStateMessageId(): String

    fun getIsNoConnectionState(): Boolean

    val syncTotal: Int
}
