/*
 * Returns every template the repository holds, sorted by name with NaturalOrderComparator, as a
 * success.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.NaturalOrderComparator
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.NotificationTemplate

class SortNotifications(
    private val notificationRepository: NotificationRepository
) : UseCase<List<NotificationTemplate>>() {

    /**
     * Each name is asserted non-null, so a single nameless template makes the whole call throw.
     */
    override suspend fun run(): Either<Failure, List<NotificationTemplate>> = asRight(
        notificationRepository.getTemplates().sortedWith { t1, t2 ->
            NaturalOrderComparator().compare(t1.name!!, t2.name!!)
        })
}
