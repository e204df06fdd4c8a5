package app.session3

import app.api.SessionRepository
import app.core.Either
import app.core.UseCase
import app.failure.Failure
import rr.e_2

class SessionCountUseCase(
    private val sessionRepository: SessionRepository,
) : UseCase<Int>() {

    fun observeCount(): e_2<Either<Failure, Int>> = asFlow {
        sessionRepository.getMaxUnits()
    }
}
