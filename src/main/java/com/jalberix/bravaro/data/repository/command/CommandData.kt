/*
 * A named command whose template, unlike its other fields, can be reassigned or set to null.
 */
package com.jalberix.bravaro.data.repository.command

data class CommandData(
    val name: String,
    val commandType: String,
    val params: String,
    var templateData: CommandTemplateData?
)
