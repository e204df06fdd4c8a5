package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.NotificationMessage

/** The notifications the app has received, all of them (the root screen checks whether there are any). */
class GetAllNotifications(
    private val repository: NotificationRepository,
) : UseCase<List<NotificationMessage>>() {
    override suspend fun run(): Either<Failure, List<NotificationMessage>> {
        return asRight(repository.getAllNotifications(null))
    }
}
