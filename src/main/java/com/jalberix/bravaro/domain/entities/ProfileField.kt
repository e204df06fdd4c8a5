/*
 * Holds a profile field's id, name and value, any of which may be null.
 */
package com.jalberix.bravaro.domain.entities

data class ProfileField(
        var id: Int?,
        var name: String?,
        var value: String?
)
