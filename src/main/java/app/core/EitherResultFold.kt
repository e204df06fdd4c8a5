package app.core

/**
 * [Either.fold] in the form the callers that name their branches use:
 * `fold(onFailure = { ... }, onSuccess = { ... })` runs [onFailure] on a Left and [onSuccess] on a Right.
 */
fun <L, R> Either<L, R>.fold(onFailure: (L) -> Unit, onSuccess: (R) -> Unit) {
    when (this) {
        is Either.Left -> onFailure(l)
        is Either.Right -> onSuccess(r)
    }
}
