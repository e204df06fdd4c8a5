/*
 * Builds CommandArgs for the given unit ids, dropping ids already in units, which become
 * notAvailableFor; enabled only when the template has fields and params is empty.
 */
package app.command

import id.Command2

fun Command2.buildUnitGroup(unitIds: LongArray): CommandArgs {
    val items = ArrayList<Long>()
    unitIds.forEach { id ->
        if (!units.map { it.id }.contains(id)) {
            items.add(id)
        }
    }
    return CommandArgs(
        unitIds = items.toLongArray(),
        name = name,
        params = params,
        isEnabled = !template?.fields.isNullOrEmpty() && params.isEmpty(),
        notAvailableFor = units,
    )
}
