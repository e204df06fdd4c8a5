/*
 * The two outcomes of a password change: SUCCESS or FAILURE.
 */
package passwordchange

enum class PasswordChangeResult {
    SUCCESS, FAILURE
}
