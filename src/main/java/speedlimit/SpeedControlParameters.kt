/*
 * Holds the speed tolerance and the allowed lower and upper speed bounds.
 */
package speedlimit

data class SpeedControlParameters(
    val speedLimit: Int,
    val lowerSpeedLimit: Int,
    val upperSpeedLimit: Int,
)
