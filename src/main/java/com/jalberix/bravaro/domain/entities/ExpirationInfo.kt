/*
 * Carries the days left and two flags that decide whether an alert and a popup alert are shown.
 */
package com.jalberix.bravaro.domain.entities

data class ExpirationInfo(
    var daysLeft: Int,
    var shouldShowAlert: Boolean,
    var shouldShowPopupAlert: Boolean
)
