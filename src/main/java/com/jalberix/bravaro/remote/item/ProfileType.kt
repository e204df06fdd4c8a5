/*
 * Tree node: items holds nested ProfileType entries, or null for none.
 */
package com.jalberix.bravaro.remote.item

data class ProfileType(var key: String? = null,
                       var name: String? = null,
                       var comment: String? = null,
                       var items: List<ProfileType>? = null)
