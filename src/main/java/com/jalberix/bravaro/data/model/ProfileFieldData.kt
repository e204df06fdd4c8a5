/*
 * Mutable profile field keyed by unit and id; createEmpty leaves name and value null.
 */
package com.jalberix.bravaro.data.model

data class ProfileFieldData(
    var unitId: Long,
    var id: Int,
    var name: String?,
    var value: String?
) {
    companion object {
        fun createEmpty(
            unitId: Long,
            id: Int
        ) = ProfileFieldData(unitId, id, null, null)
    }
}
