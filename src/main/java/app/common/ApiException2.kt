package app.common

/**
 * Error code and message of a failed API call, as thrown by remote.client.ResponseHandler.
 */
class ApiException2(val code: Int, message: String) : Exception(message)
