/*
 * Exception carrying a numeric code, which UseCase maps to a result.
 */
package app.core

open class ApiErrorException(val code: Int = 0, message: String = "") : Exception(message)
