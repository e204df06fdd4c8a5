/*
 * The names of the local database tables for sensors, profile fields, parameters and notification
 * messages.
 */
package com.jalberix.bravaro.local

object Tables {
    const val TABLE_SENSORS = "sensors"
    const val TABLE_PROFILE_FIELDS = "profileFields"
    const val TABLE_PARAMETERS = "parameters"
    const val TABLE_NOTIFICATIONS_MESSAGES = "notificationMessages"
}
