package com.jalberix.bravaro.domain.entities

/**
 * Model for Unit details screen
 *
 * @property[unit] current unit
 * @property[unitState] unit state
 * @property[infoSections] list of info sections
 * @property[unitHardware] information about hardware
 */
class UnitForInfo (
    val infoSections: List<InfoSectionItem>,
    var unit: AppUnit,
    var unitState: UnitState?,
    var unitHardware: String?
)
