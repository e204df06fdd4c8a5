/*
 * Command record whose id and unit id sit outside the constructor, so data-class equality, hashing
 * and copy ignore them; both start at 0 until assigned.
 */
package com.jalberix.bravaro.local.command

data class CommandEntity(
        val name: String,
        val commandType: String,
        val params: String,
        val accessLevel: Long,
        val connectionType: String?
) {
    var id: Long = 0
    var unitId: Long = 0
}
