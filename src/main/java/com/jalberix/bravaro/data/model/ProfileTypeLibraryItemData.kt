/*
 * Mutable library item whose key, name and comment all default to null.
 */
package com.jalberix.bravaro.data.model

data class ProfileTypeLibraryItemData(
    var key: String? = null,
    var name: String? = null,
    var comment: String? = null
)
