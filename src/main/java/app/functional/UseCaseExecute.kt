package app.functional

import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult

/**
 * Runs the use case for what it does, not for its value: [onDone] hears the failure, or Unit once it has run
 * (the handlers that take no value, like the presenters' ignore handlers, take any use case so).
 */
fun <R> UseCase<R>.execute(onDone: (Either<PasswordChangeResult, Unit>) -> Unit) = execute { result: Either<PasswordChangeResult, R> ->
    onDone(if (result is Either.Left) result else Either.Right(Unit))
}
