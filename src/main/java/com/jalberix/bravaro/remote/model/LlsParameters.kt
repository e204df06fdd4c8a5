/*
 * Nested in Lls under key p, it carries one optional integer mark.
 */
package com.jalberix.bravaro.remote.model

data class LlsParameters(
    val mark: Int?
)
