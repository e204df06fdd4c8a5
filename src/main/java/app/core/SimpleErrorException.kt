/*
 * Exception with only a message; UseCase maps it to Unauthorized.
 */
package app.core

open class SimpleErrorException(message: String = "") : Exception(message)
