package remote.client

import app.common.ApiException2

/**
 * Base class that unwraps API results into values or throws the matching API exception.
 */
open class ResponseHandler {
    /**
     * Returns value when error is null. Otherwise it always throws ApiException2 carrying the
     * error code.
     */
    protected fun <T> unwrap(result: Result<T>): T =
        result.error?.let { error ->
            throw when (error.code) {
                // Listed codes get fixed messages and discard the server's reason. Any other code
                // keeps the server's message, which may be "".
                1 -> ApiException2(1, "Invalid session")
                2 -> ApiException2(2, "Invalid service name")
                3 -> ApiException2(3, "Invalid result")
                4 -> ApiException2(4, "Invalid input")
                5 -> ApiException2(5, "Error performing request")
                6 -> ApiException2(6, "Unknown error")
                7 -> ApiException2(7, "Access denied")
                8 -> ApiException2(8, "Invalid user name or password")
                9 -> ApiException2(9, "Authorization server is unavailable")
                10 -> ApiException2(10, "Reached limit of concurrent requests")
                11 -> ApiException2(11, "Password reset error")
                14 -> ApiException2(14, "Billing error")
                1001 -> ApiException2(1001, "No messages for selected interval")
                1002 -> ApiException2(1002, "Item with such unique property already exists or item " +
                        "cannot be created according to billing restrictions")
                1003 -> ApiException2(1003, "Only one request is allowed at the moment")
                1004 -> ApiException2(1004, "Limit of messages has been exceeded")
                1005 -> ApiException2(1005, "Execution time has exceeded the limit")
                1006 -> ApiException2(1006, "Exceeding the limit of attempts to enter a two-factor authorization code")
                1011 -> ApiException2(1011, "Your IP has changed or session has expired")
                2014 -> ApiException2(2014, "Selected user is a creator for some system objects, thus this user cannot be bound to a new account")
                2015 -> ApiException2(2015, "Sensor deleting is forbidden because of using in another sensor or advanced properties of the unit")
                else -> ApiException2(error.code, error.message)
            }
        } ?: result.value!!

    /**
     * JvmName avoids a JVM signature clash with unwrap(Result).
     */
    @JvmName("unwrapThis")
    protected fun <T> Result<T>.unwrap(): T = unwrap(this)
}
