/*
 * Describes one input field for a command form. Every property is nullable except required.
 */
package com.jalberix.bravaro.remote.commands

class Field(
    val label: String?,
    val type: String?,
    val title: String?,
    val defaultValue: String?,
    val validate: String?,
    val min: Double?,
    val max: Double?,
    val maxLength: Int?,
    val required: Boolean,
    val value: String?,
    val id: String?
)
