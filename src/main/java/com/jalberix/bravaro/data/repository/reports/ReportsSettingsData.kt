package com.jalberix.bravaro.data.repository.reports

internal class ReportsSettingsData(val speedingMode: Int, val speedLimit: Int, val speedingMinDuration: Int)
