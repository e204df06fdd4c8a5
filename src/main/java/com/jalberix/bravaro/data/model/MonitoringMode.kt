/*
 * Maps monitoring mode integers to enum values and to analytics labels.
 */
package com.jalberix.bravaro.data.model

enum class MonitoringMode(val mode: Int) {
    ALL(0),
    WEB(1),
    MANUAL(2),
    NOT_SET(-1);

    companion object {
        private val map = MonitoringMode.values().associateBy(MonitoringMode::mode)

        /**
         * Never returns null: an unknown int, e.g. 5, falls back to NOT_SET, as does -1.
         */
        fun fromInt(value: Int) = map[value] ?: NOT_SET

        /**
         * The when is exhaustive over all four constants, so adding a constant requires a label
         * here.
         */
        fun toAnalyticsString(value: MonitoringMode): String {
            return when(value) {
                ALL -> "all"
                WEB -> "web"
                MANUAL -> "manual"
                NOT_SET -> ""
            }
        }
    }
}
