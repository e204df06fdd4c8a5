/*
 * Gives subclasses two wrappers, one suspending and one plain, that run a block and log any
 * Exception it throws. ApiException2 is rethrown as ApiErrors.wrap(...), and every other exception
 * is rethrown unchanged.
 */
package app.repository

import android.util.Log
import kotlin.KotlinNullPointerException
import app.common.ApiErrors
import app.common.ApiException2

open class BaseRepository {
    /**
     * Coroutine cancellation arrives as CancellationException, which is an Exception, so it is
     * caught and logged here too before being rethrown.
     */
    protected suspend fun <T> suspendWithTry(block: suspend () -> T): T {
        return try {
            block()
        } catch (throwable: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", throwable)
            // KotlinNullPointerException is rethrown as it is, before the ApiException2 check
            // runs.
            if (throwable is KotlinNullPointerException) {
                throw throwable
            }

            if (throwable is ApiException2) {
                throw ApiErrors.wrap(throwable)
            } else {
                throw throwable
            }
        }
    }

    protected fun <T> withTry(block: () -> T): T {
        return try {
            block()
        } catch (throwable: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", throwable)
            if (throwable is KotlinNullPointerException) {
                throw throwable
            }

            if (throwable is ApiException2) {
                throw ApiErrors.wrap(throwable)
            } else {
                throw throwable
            }
        }
    }
}
