/*
 * Resumes the waiting coroutine with Unit as soon as it runs, ignoring the future and any error it
 * holds.
 */
package account

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ReadyCallback(
    private val cont: Continuation<Unit>
) : AccountManagerCallback<Any?>{
    override fun run(future: AccountManagerFuture<Any?>?) {
        cont.resume(Unit)
    }
}
