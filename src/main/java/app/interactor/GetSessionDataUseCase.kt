package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight

internal class GetSessionDataUseCase(private val session: SessionStore) : UseCase() {

    override suspend fun run(): Either<Exception, Any> {
        return asRight(session.getServerTime())
    }
}
