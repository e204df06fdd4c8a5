package app.core

import password.PasswordChangeResult

fun PasswordChangeResult.asLeft(): Either.Left<PasswordChangeResult> {
    return Either.Left(this)
}

fun <T> T.asRight(): Either.Right<T> {
    return Either.Right(this)
}
