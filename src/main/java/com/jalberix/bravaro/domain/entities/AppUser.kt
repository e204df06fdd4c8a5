/*
 * User record whose name is fixed, while email, settings and userId can be reassigned; equality
 * uses all four.
 */
package com.jalberix.bravaro.domain.entities

data class AppUser(val name: String,
                   var email: String?,
                   var settings: Settings,
                   var userId: Long)
