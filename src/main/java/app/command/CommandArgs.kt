/*
 * Bundles command inputs, namely unit ids, name, params, an enabled flag and excluded units, with
 * empty defaults.
 */
package app.command

import com.jalberix.bravaro.domain.entities.AppUnit

class CommandArgs(
        val unitIds: LongArray = LongArray(0),
        val name: String = "",
        val params: String = "",
        val isEnabled: Boolean = false,
        val notAvailableFor: List<AppUnit> = mutableListOf()
)
