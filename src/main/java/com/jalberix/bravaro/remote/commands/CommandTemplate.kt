/*
 * Command type with its nullable hardware format and editable field list.
 */
package com.jalberix.bravaro.remote.commands

class CommandTemplate(
        val type: String,
        val hwFormat: Int?
) {
    /**
     * Empty until assigned, never null.
     */
    var props: List<Field> = arrayListOf()
}
