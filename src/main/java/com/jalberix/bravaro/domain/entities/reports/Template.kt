/*
 * Report template data: id, item type and name are fixed, while resource id and bindings can be
 * reassigned.
 */
package com.jalberix.bravaro.domain.entities.reports

import app.core.Named

data class Template(
        val id: Long,
        val itemType: ItemType,
        override val name: String,
        var resourceId: Long,
        var bindings: Bindings?
): Named()
