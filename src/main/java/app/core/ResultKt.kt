/*
 * Helpers that wrap values into an Either side. The JvmName forms avoid clashes in JVM signature
 * with the extension functions of the same name.
 */
package app.core

import password.PasswordChangeResult

fun PasswordChangeResult.asLeft(): Either.Left<PasswordChangeResult> {
    return Either.Left(this)
}

fun <T> T.asRight(): Either.Right<T> {
    return Either.Right(this)
}

@JvmName("asLeftOf")
fun asLeft(failure: PasswordChangeResult): Either.Left<PasswordChangeResult> {
    return failure.asLeft()
}

@JvmName("asRightOf")
fun <T> asRight(value: T): Either.Right<T> {
    return value.asRight()
}
