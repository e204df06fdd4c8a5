package remote.client

/**
 * Thrown by throwForResponse for status 504.
 */
class GatewayTimeoutException : ServerErrorException(504, "504 Gateway Timeout") {
    companion object
}
