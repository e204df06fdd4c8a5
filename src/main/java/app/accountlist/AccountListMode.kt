/*
 * Lists the four account-list screen modes, each with a private integer code.
 */
package app.accountlist

enum class AccountListMode(private val code: Int) {
    LIST(0),
    NEW_LOGIN(1),
    ACTIVE_LOGIN(2),
    SHOW_LOGOUT(3),

    ;

    companion object
}
