/*
 * Turns off session auto-refresh through the session store and reports success with Unit; it takes
 * no input and returns no data.
 */
package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

class ClearSessionUseCase(private val sessionRepository: SessionStore) : UseCase<Any>() {

	override suspend fun run(): Either<PasswordChangeResult, Any> {
		sessionRepository.setAutoRefreshEnabled(false)
		return asRight(Unit)
	}
}
