package remote.client

/**
 * Thrown by throwForResponse for status 403.
 */
class ForbiddenException : ClientErrorException(403, "403 Forbidden") {
    companion object
}
