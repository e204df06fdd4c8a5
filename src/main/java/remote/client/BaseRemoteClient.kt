package remote.client

import android.util.Log
import okhttp3.Response

/**
 * Base class for remote clients. Provides common error handling for remote calls.
 */
open class BaseRemoteClient {
    /**
     * Gson parse failures become ResponseParseException. All other exceptions pass through
     * unchanged.
     */
    protected fun wrapException(e: Exception) =
        when (e) {
            is com.google.gson.JsonParseException,
            is com.google.gson.JsonSyntaxException -> ResponseParseException()
            else -> e
        }

    protected fun throwForResponse(response: Response): Nothing {
        val code = response.code
        val message = response.message
        // Closed here because the throw leaves the caller no response to close.
        response.close()

        throw when (code) {
            400 -> BadRequestException()
            401 -> UnauthorizedException()
            403 -> ForbiddenException()
            404 -> NotFoundException()
            500 -> InternalServerErrorException()
            502 -> BadGatewayException()
            503 -> ServiceUnavailableException()
            504 -> GatewayTimeoutException()
            else -> when {
                code in 400..499 -> ClientErrorException(code, message)
                code in 500..599 -> ServerErrorException(code, message)
                else -> HttpException(code, message)
            }
        }
    }

    protected fun throwOnError(response: Response): Nothing = throwForResponse(response)

    protected fun checkResponse(response: Response): Nothing = throwForResponse(response)

    protected fun handleError(response: Response): Nothing = throwForResponse(response)

    /**
     * JvmName keeps this from clashing on the JVM with throwForResponse(Response).
     */
    @JvmName("throwForThisResponse")
    protected fun Response.throwForResponse(): Nothing = throwForResponse(this)

    protected inline fun <T> execute(block: () -> T): T =
        try {
            block()
        } catch (e: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", e)
            // A parse error is rethrown without the Gson exception attached as its cause.
            throw wrapException(e)
        }
}
