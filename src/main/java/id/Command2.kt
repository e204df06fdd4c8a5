package id

import com.jalberix.bravaro.domain.entities.AppUnit

/**
 * A command of a unit: its [name], its [type] (the template it is built from), the access flags the user needs to
 * run it, its preset [params] and, once loaded, the [template] of the fields asked before it is sent.
 * [units] are the units of a selection the command is not available for.
 */
class Command2(
    val name: String,
    val type: String,
    val linkType: String,
    val accessFlags: Long,
    val params: String,
    var template: CommandTemplate2?
) {
    var units: List<AppUnit> = emptyList()
}
