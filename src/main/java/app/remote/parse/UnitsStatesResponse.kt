/*
 * Holds remote unit states keyed by unit id, as read by UnitStateMapper.
 */
package app.remote.parse

import com.jalberix.bravaro.remote.model.UnitState

class UnitsStatesResponse(val unitsStates: Map<Long, UnitState>)
