package remote.client

/**
 * Thrown by throwForResponse for status 401.
 */
class UnauthorizedException : ClientErrorException(401, "401 Unauthorized") {
    companion object
}
