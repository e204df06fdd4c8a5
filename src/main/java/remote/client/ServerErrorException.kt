package remote.client

/**
 * Covers 5xx statuses. Common codes have their own subclasses.
 */
open class ServerErrorException(statusCode: Int, message: String) : HttpException(statusCode, message)
