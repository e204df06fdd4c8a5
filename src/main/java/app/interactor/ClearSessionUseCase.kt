package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight

internal class ClearSessionUseCase(private val sessionRepository: SessionStore) : UseCase() {

	override suspend fun run(): Either<Exception, Any> {
		sessionRepository.setAutoRefreshEnabled(false)
		return asRight(Unit)
	}
}
