/*
 * Names the groups the status use cases sort units into: two online states and six movement
 * states.
 */
package app.unitstatus

enum class UnitStatusGroup {
    ONLINE,
    OFFLINE,
    NO_MESSAGES,
    NO_CURRENT_DATA,
    DATA_DETERMINED_BY_LBS,
    STATIONARY_IGNITION_ON,
    MOVING,
    STATIONARY
}
