package remote.client

/**
 * wrapException uses this default message and passes no cause.
 */
class ResponseParseException(message: String = "Can't parse response", cause: Exception? = null)
    : Exception(message, cause)
