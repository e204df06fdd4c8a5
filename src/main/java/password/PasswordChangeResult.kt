/*
 * Models the outcome of a password change as a closed set: Success, CouldNotChangePassword
 * carrying a reason string, and nine payload-free singletons, so a when over it can be exhaustive.
 */
package password

sealed class PasswordChangeResult {
    object Success : PasswordChangeResult()
    data class CouldNotChangePassword(val reason: String) : PasswordChangeResult()
    object Timeout : PasswordChangeResult()
    object NetworkError : PasswordChangeResult()
    object Unauthorized : PasswordChangeResult()
    object ServerError : PasswordChangeResult()
    object InvalidInput : PasswordChangeResult()
    object Cancelled : PasswordChangeResult()
    object Offline : PasswordChangeResult()
    object RateLimited : PasswordChangeResult()
    object Unknown : PasswordChangeResult()
}
