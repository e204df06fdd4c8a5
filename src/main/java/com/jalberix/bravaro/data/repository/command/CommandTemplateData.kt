/*
 * Holds a template type, an optional hardware format and a field list that is empty when omitted.
 */
package com.jalberix.bravaro.data.repository.command

class CommandTemplateData(
    val type: String,
    val hwFormat: Int?,
    val fields: List<FieldData> = ArrayList()
)
