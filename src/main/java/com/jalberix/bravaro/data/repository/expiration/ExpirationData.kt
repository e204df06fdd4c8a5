/*
 * Holds mutable expiration state: a flag, two day counts, and whether to show an alert or a badge.
 */
package com.jalberix.bravaro.data.repository.expiration

data class ExpirationData(
    var flag: Int,
    var daysCurrent: Int,
    var minDaysCounter: Int,
    var shouldShowAlert: Boolean,
    var shouldShowBadge: Boolean
)
