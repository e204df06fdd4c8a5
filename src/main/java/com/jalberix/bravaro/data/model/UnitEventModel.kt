/*
 * Mutable event entry for a unit; every field defaults to null, so it can be created empty.
 */
package com.jalberix.bravaro.data.model

class UnitEventModel(
    var id: Long? = null,
    var name: String? = null,
    var value: String? = null,
    var formattedValue: String? = null,
    var customValue: String? = null
)
