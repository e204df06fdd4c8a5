package remote.client

/**
 * Thrown by throwForResponse for status 502.
 */
class BadGatewayException : ServerErrorException(502, "502 Bad Gateway") {
    companion object
}
