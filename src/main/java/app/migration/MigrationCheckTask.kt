/*
 * Returns the sync state's isConnected answer, wrapped with asRight, as this use case's only
 * result.
 */
package app.migration

import app.api.SyncState
import app.core.UseCase
import app.core.asRight

class MigrationCheckTask(private val migrationRepo: SyncState) : UseCase<Boolean>() {
    override suspend fun run() = migrationRepo.isConnected().asRight()
}
