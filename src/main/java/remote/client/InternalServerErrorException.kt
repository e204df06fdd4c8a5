package remote.client

/**
 * Thrown by throwForResponse for status 500.
 */
class InternalServerErrorException : ServerErrorException(500, "500 Internal Server Error") {
    companion object
}
