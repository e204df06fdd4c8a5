/*
 * Saves subscription ranges either globally or under a filter name, chosen by whether a name was
 * set in withRangesAndName, and reports true.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure

class SaveNotificationRanges(
    private val repository: NotificationRepository
) : UseCase<Boolean>() {

    private var ranges: List<Pair<Long, Long>>? = null
    private var filterName: String? = null

    override suspend fun run(): Either<Failure, Boolean> {
        // A null or empty name picks the global update; in both branches the ranges must be
        // non-null when run is called.
        if (filterName.isNullOrEmpty()) repository.updateSubscriptions(ranges!!)
        else repository.updateNotificationSubscriptions(filterName!!, ranges!!)
        return asRight(true)
    }

    fun withRangesAndName(
        ranges: List<Pair<Long, Long>>?,
        filterName: String? = null
    ): SaveNotificationRanges {
        this.ranges = ranges
        this.filterName = filterName
        return this
    }
}
