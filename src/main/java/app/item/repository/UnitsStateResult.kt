package app.item.repository

import com.jalberix.bravaro.data.model.item.UnitState

/** The states of the units an events poll or a check for updates returned. */
class UnitsStateResult(
    val unitsStates: List<UnitState>
)
