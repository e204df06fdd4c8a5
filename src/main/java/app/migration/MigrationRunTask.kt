/*
 * Copies four values from the sync state into the app and stream settings, then resets the sync
 * state and clears its syncing flag. When the sync state is not connected, nothing is read or
 * written and the result is PasswordChangeResult.Offline on the left side.
 */
package app.migration

import app.api.SettingsStore
import app.api.StreamSettingsRepository
import app.api.SyncState
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult

class MigrationRunTask(
    private val migrationRepo: SyncState,
    private val settingsRepo: StreamSettingsRepository,
    private val appSettingsRepository: SettingsStore
) : UseCase<Unit>() {
    override suspend fun run() =
        if (migrationRepo.isConnected()) {
            // All four values are read before any setter runs, so every write uses the same
            // snapshot of the sync state.
            val migrationId = migrationRepo.getRetryCount()
            val migrationMode = migrationRepo.getMaxRetries()
            val migrationOffline = migrationRepo.isOnline()
            val migrationLanguage = migrationRepo.getStatusText()

            appSettingsRepository.setLanguage(migrationLanguage)
            settingsRepo.setQuality(migrationId)
            settingsRepo.setFrameRate(migrationMode)
            settingsRepo.setMuted(migrationOffline)
            settingsRepo.resetStreams()

            // The sync state is reset only after every setting is written, so a setter that throws
            // leaves the sync state as it was.
            migrationRepo.resetSync()
            migrationRepo.setSyncing(false)

            Unit.asRight()
        } else {
            PasswordChangeResult.Offline.asLeft()
        }
}
