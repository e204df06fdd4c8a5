package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

class GetSessionUseCase(private val session: SessionStore) : UseCase<Any>() {

    private var id: Long? = null

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        return asRight(session.getIndexOf(id!!))
    }

    fun setId(id: Long) = apply { this.id = id }
}
