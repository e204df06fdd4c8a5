package com.jalberix.bravaro.domain.entities

/**
 * An empty or missing token counts as extended security.
 */
class AppAccount(
    val name: String,
    val type: String,
    val sdkUrl: String? = null,
    val token: String? = null
) {
    // The account keeps no token of its own: AccountManager hands it out
    fun isExtendedSecurity(): Boolean = token.isNullOrEmpty()
}
