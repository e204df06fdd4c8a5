/*
 * Completes the coroutine waiting in fetchAuthTokenBundle with the token bundle. A null future
 * resumes with an empty bundle, which getAccountToken turns into an empty string.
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

internal class GetAuthTokenCallback(
    private val cont: Continuation<Bundle>
) : AccountManagerCallback<Bundle> {

    override fun run(future: AccountManagerFuture<Bundle>?) {
        try {
            if (future == null) {
                cont.resume(Bundle())
            } else {
                cont.resume(future.result)
            }
        } catch (ex: OperationCanceledException) {
            // Each failure is logged, then rethrown as a plain Exception whose message names the
            // original type, so the cause is not kept.
            ex.printStackTrace()
            cont.resumeWithException(Exception("OperationCanceledException"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            cont.resumeWithException(Exception("IOException"))
        } catch (ex: AuthenticatorException) {
            ex.printStackTrace()
            cont.resumeWithException(Exception("AuthenticatorException"))
        }
    }
}
