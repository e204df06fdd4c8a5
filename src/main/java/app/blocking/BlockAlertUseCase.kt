/*
 * Returns, on the right, a flag and a date string when a selected unit id exists and the server
 * time is more than 86400000 ms past the last sync time; otherwise it returns Offline on the left.
 */
package app.blocking

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult
import java.text.SimpleDateFormat

class BlockAlertUseCase(
    private val sessionRepository: SessionStore,
) : UseCase<Pair<Boolean, String>>() {
    override suspend fun run(): Either<PasswordChangeResult, Pair<Boolean, String>> {
        val selectedUnitId = sessionRepository.getSelectedUnitId()
        val lastSyncTime = sessionRepository.getLastSyncTime()
        val currentTime = sessionRepository.getServerTime().timeInMs

        // More than a day (in ms) has passed since the last sync
        if (selectedUnitId != null && currentTime - lastSyncTime > 86400000) {
            val timeZone = sessionRepository.getServerTime().timeZone
            val alertDate: String
            // The date is formatted in the server's time zone rather than the device's. The flag
            // is true when the unit id value is smaller than the current server time.
            val sdf = SimpleDateFormat("d MMMM yyy")
            sdf.timeZone = timeZone
            val diff = selectedUnitId < currentTime
            alertDate = sdf.format(selectedUnitId).toString()
            return asRight(Pair(diff, alertDate))
        } else {
            return asLeft(PasswordChangeResult.Offline)
        }
    }
}
