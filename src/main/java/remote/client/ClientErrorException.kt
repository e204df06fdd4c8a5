package remote.client

/**
 * Covers 4xx statuses. Common codes have their own subclasses.
 */
open class ClientErrorException(statusCode: Int, message: String) : HttpException(statusCode, message)
