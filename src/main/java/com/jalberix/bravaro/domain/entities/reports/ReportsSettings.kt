/*
 * Holds three nullable integer speeding settings: mode, limit and minimum duration.
 */
package com.jalberix.bravaro.domain.entities.reports

data class ReportsSettings(
    var speedingMode: Int?,
    var speedLimit: Int?,
    var speedingMinDuration: Int?
)
