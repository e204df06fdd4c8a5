/*
 * A use case that, once configured through withFilters, either clears all notifications, sends
 * notifications for the given ranges, or removes a named template, and then reports true.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure

class ApplyNotificationFilter(
    private val repository: NotificationRepository
) : UseCase<Boolean>() {

    private var ranges: List<Pair<Long, Long>>? = null
    private var clearAll = false
    private var filterName: String? = null

    override suspend fun run(): Either<Failure, Boolean> {
        // clearAll wins over the other fields; otherwise a null or empty name sends the ranges,
        // which must then be non-null.
        if (clearAll) repository.clearNotifications()
        else if (filterName.isNullOrEmpty()) {
            repository.sendNotifications(ranges!!)
        } else repository.removeTemplate(filterName!!)
        return asRight(true)
    }

    fun withFilters(
        ranges: List<Pair<Long, Long>>?,
        clearAll: Boolean = false,
        filterName: String? = null
    ): ApplyNotificationFilter {
        this.ranges = ranges
        this.clearAll = clearAll
        this.filterName = filterName
        return this
    }
}
