package remote.client

/**
 * Thrown by throwForResponse for status 404.
 */
class NotFoundException : ClientErrorException(404, "404 Not Found") {
    companion object
}
