/*
 * Pairs one unit with the list of addresses used as its zones.
 */
package com.jalberix.bravaro.domain.entities.dashboard

import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.AppUnit

data class UnitWithZones(val unit: AppUnit, val zones: List<Address>)
