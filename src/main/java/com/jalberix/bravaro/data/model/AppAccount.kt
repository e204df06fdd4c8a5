/*
 * Describes an account by name and type, with an optional sdkUrl and token.
 */
package com.jalberix.bravaro.data.model

class AppAccount(
        val name: String,
        val type: String,
        val sdkUrl: String? = null,
        val token: String? = null
)
