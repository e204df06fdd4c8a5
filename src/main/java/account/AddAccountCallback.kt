/*
 * Completes the coroutine waiting in addAccountInternal with the addAccount result bundle, or
 * fails it.
 */
package account

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.os.Bundle
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AddAccountCallback(
    private val cont: Continuation<Bundle>
) : AccountManagerCallback<Bundle> {

    override fun run(future: AccountManagerFuture<Bundle>?) {
        try {
            // A null future and a null result both end in the same failure.
            val result = future?.result
            if (result != null) {
                cont.resume(result)
            } else {
                cont.resumeWithException(Exception("Future is null"))
            }
        } catch (ex: OperationCanceledException) {
            // Cancellation is rethrown as a plain Exception, losing its cause, while IO and
            // authenticator errors pass through unchanged.
            cont.resumeWithException(Exception("OperationCanceledException"))
        } catch (ex: IOException) {
            cont.resumeWithException(ex)
        } catch (ex: AuthenticatorException) {
            cont.resumeWithException(ex)
        }
    }
}
