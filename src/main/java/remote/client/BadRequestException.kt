package remote.client

/**
 * Thrown by throwForResponse for status 400.
 */
class BadRequestException : ClientErrorException(400, "400 Bad Request") {
    companion object
}
