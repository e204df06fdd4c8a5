/*
 * Resumes the coroutine in removeAccount2 with Unit as soon as it runs. The future's bundle,
 * including whether the removal succeeded, is never read.
 */
package account

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.os.Bundle
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class RemoveAccountCallback(
    private val cont: Continuation<Unit>
) : AccountManagerCallback<Bundle> {
    override fun run(future: AccountManagerFuture<Bundle>?) {
        cont.resume(Unit)
    }
}
