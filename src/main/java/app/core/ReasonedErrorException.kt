/*
 * Exception carrying a reason text, which UseCase passes into CouldNotChangePassword.
 */
package app.core

class ReasonedErrorException(private val code: Int, val reason: String): java.lang.Exception()
