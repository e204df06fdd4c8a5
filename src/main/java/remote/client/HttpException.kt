package remote.client

/**
 * Base for all status exceptions. The message is the status text or reason phrase.
 */
open class HttpException(private val statusCode: Int, message: String) : Exception(message)
