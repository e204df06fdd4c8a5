package app.account.login

/** What the single login screen asks of its view model. */
sealed class SingleLoginUiEvent {

    /** Log in through the login page (adds an account). */
    object Login : SingleLoginUiEvent()

    /** Log in with an auth hash. */
    data class AuthHash(val hash: String) : SingleLoginUiEvent()
}
