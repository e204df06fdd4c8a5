/*
 * Base for work that produces an Either<PasswordChangeResult, R> on a shared IO scope. execute
 * runs the subclass's run() in an async job and hands the result to a callback on Main.
 * executeUseCase and runWithEvents instead wrap a block in a one-value flow. All three pass
 * exceptions to mapError, which turns them into PasswordChangeResult values and may send an error
 * event.
 */
package app.core

import app.api.AnalyticsTracker
import password.PasswordChangeResult
import remote.client.HttpException as ServiceException
import remote.client.UnauthorizedException
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

abstract class UseCase<R>(private val analytics: AnalyticsTracker? = null) {
    /**
     * UseCase job
     */
    private lateinit var job: Job
    private lateinit var workerJob: Deferred<Either<PasswordChangeResult, R>>
    /**
     * UseCase coroutine scope
     */
    private val scope = CoroutineScope(Dispatchers.IO)


    /**
     * This method need to be overwritten if you don't use executeUseCase() method
     */
    @Throws(ApiErrorException::class, IOException::class, ServiceException::class)
    open suspend fun run(): Either<PasswordChangeResult, R> {
        throw RuntimeException("This method is not supported. Use executeUseCase() method")
    }

    /**
     * Executes the current use case.
     */
    fun execute(
            onResult: (Either<PasswordChangeResult, R>) -> Unit = {}
    ) {
        // Cancelling both earlier jobs first stops a call still in progress from delivering its
        // result after a newer one has started.
        if (this::workerJob.isInitialized && workerJob.isActive) {
            workerJob.cancel()
        }
        if (this::job.isInitialized && job.isActive) {
            job.cancel()
        }
        workerJob = scope.async {
            try {
                // Without an override, run() throws RuntimeException, which mapError turns into
                // Left(Offline).
                run()
            } catch (e: Exception) {
                e.printStackTrace()
                val errorType: PasswordChangeResult = mapError(e)
                errorType.asLeft()
            }
        }
        // Only this outer job runs on Main; it waits for the worker and passes its Either to
        // onResult.
        job = scope.launch(Dispatchers.Main) { onResult(workerJob.await()) }
    }

    /**
     * Here R is the method's own type parameter, not the class's. The flow runs the block on IO
     * and emits one Right or Left.
     */
    protected fun <R> executeUseCase(block: () -> R): Flow<Either<PasswordChangeResult, R>> {
        return flow {
            val result: Either<PasswordChangeResult, R> = try {
                block().asRight()
            } catch (e: Exception) {
                e.printStackTrace()
                mapError(e).asLeft()
            }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Runs [block] on the IO dispatcher as a flow of its own result. A failure is logged and tracked as in
     * execute(), and the flow then ends without a value.
     */
    protected fun <T> runWithEvents(block: () -> T): Flow<T> {
        return flow {
            val result = try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                // The mapped value is dropped; only mapError's tracking side effect remains.
                mapError(e)
                return@flow
            }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    protected fun getScope() = scope

    private fun mapError(e: Exception): PasswordChangeResult {
        return when (e) {
            is ApiErrorException -> {
                // Codes 0, 4 and 8 send no event. Any other code sends "error_api" with the code
                // as text, if a tracker was given.
                when (e.code) {
                    0, 4, 8 -> {}
                    else -> analytics?.trackEvent(AnalyticsEvent("error_api", "error_code", e.code.toString()))
                }
                // Code 4 gives NetworkError, 7 gives Success and 500 gives Timeout. Since when
                // takes the first matching branch, subclasses of ApiErrorException land here too.
                when (e.code) {
                    4, 8 -> PasswordChangeResult.NetworkError
                    7 -> PasswordChangeResult.Success
                    else -> PasswordChangeResult.Timeout
                }
            }
            is SimpleErrorException -> PasswordChangeResult.Unauthorized
            // HTTP 401: the server refuses the session's calls, as it answers a blocked account's batch
            is UnauthorizedException -> PasswordChangeResult.Unauthorized
            is ReasonedErrorException -> PasswordChangeResult.CouldNotChangePassword(e.reason)
            else -> PasswordChangeResult.Offline
        }
    }
}
