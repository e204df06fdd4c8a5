package remote.client

/**
 * Thrown by throwForResponse for status 503.
 */
class ServiceUnavailableException : ServerErrorException(503, "503 Service Unavailable") {
    companion object
}
