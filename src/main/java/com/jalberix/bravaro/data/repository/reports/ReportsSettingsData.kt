/*
 * Groups three read-only Int speeding settings: mode, limit and minimum duration.
 */
package com.jalberix.bravaro.data.repository.reports

class ReportsSettingsData(val speedingMode: Int, val speedLimit: Int, val speedingMinDuration: Int)
