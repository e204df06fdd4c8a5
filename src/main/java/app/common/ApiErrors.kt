package app.common

import app.core.ApiErrorException
import app.core.SimpleErrorException

/**
 * Turns the errors of the remote client into the exceptions that app.core.UseCase maps to its failures.
 */
object ApiErrors {
    /** An error code from the server (see remote.client.ResponseHandler) becomes the use case's error of that code. */
    fun wrap(exception: ApiException2): ApiErrorException = ApiErrorException(exception.code, exception.message ?: "")

    /** A session that the device no longer holds: the user has to log in again. */
    fun fromState(state: NotificationUiState): SimpleErrorException = SimpleErrorException(state.message)
}
