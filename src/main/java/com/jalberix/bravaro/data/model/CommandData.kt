/*
 * Describes a command by name, type, parameter string, access level and optional connection type,
 * with an id that may be null.
 */
package com.jalberix.bravaro.data.model

data class CommandData(
        val id: Long?,
        val name: String,
        val commandType: String,
        val params: String,
        val accessLevel: Long,
        val connectionType: String?
) {
    /**
     * Passes null as the id; because id is a data class property, equals compares it, so otherwise
     * equal commands with different ids are unequal.
     */
    constructor(
            name: String,
            commandType: String,
            params: String,
            accessLevel: Long,
            connectionType: String?
    ) : this(
            null,
            name,
            commandType,
            params,
            accessLevel,
            connectionType
    )
}
