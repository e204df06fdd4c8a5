/*
 * Builds a BlockStatusInfo from the session store: the user name, the server time and two further
 * values formatted as dates in the server time zone, plus a reason taken from the selected
 * geofence pair. The reads sit in one try block, so an exception leaves every field not yet set at
 * its default. After reading, compact mode yields Offline; otherwise the heatmap is enabled and
 * the info is returned.
 */
package app.blocking

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult
import java.text.SimpleDateFormat

class BlockStatusUseCase(
    private val sessionRepository: SessionStore,
) :
    UseCase<BlockStatusInfo>() {
    override suspend fun run(): Either<PasswordChangeResult, BlockStatusInfo> {
        var userName = "unknown"
        var blockAlertDate = ""
        var alertDate = ""
        var serverTimeDate = ""
        var lockReason = "unknown"
        try {
            // Returning here from inside the try skips both the compact-mode check and the heatmap
            // call below.
            val selectedUnitId = sessionRepository.getSelectedUnitId() ?: return asLeft(PasswordChangeResult.Offline)
            val geo = sessionRepository.getSelectedGeofenceName()
            userName = sessionRepository.getCurrentUser().name
            val serverTime = sessionRepository.getServerTime()
            val timeZone = sessionRepository.getServerTime().timeZone
            val sdf = SimpleDateFormat("d MMMM yyy, HH:mm:ss")
            sdf.timeZone = timeZone
            blockAlertDate = sdf.format(selectedUnitId).toString()
            serverTimeDate = sdf.format(serverTime.timeInMs).toString()
            alertDate = sdf.format(geo.first).toString()
            lockReason = geo.second ?: lockReason
        } catch (e: Exception) {
            // Values that could not be read keep their defaults
        }
        // This check runs even after a read failure, and in compact mode every value read above is
        // discarded.
        if (!sessionRepository.isCompactMode())
            sessionRepository.setHeatmapEnabled(true)
        else
            return asLeft(PasswordChangeResult.Offline)

        return asRight(
            BlockStatusInfo(
                userName,
                serverTimeDate,
                blockAlertDate,
                alertDate,
                lockReason
            )
        )
    }
}
