/*
 * Event poll result holding server time, events and unit state updates.
 */
package com.jalberix.bravaro.remote.item

import com.jalberix.bravaro.remote.model.ItemEvent
import app.remote.parse.UnitsStatesResponse
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these from keys tm, events and units_update.
 */
class ItemEventsResponse(@SerializedName("tm") val serverTime: Long,
                         @SerializedName("events") val events: List<ItemEvent>,
                         @SerializedName("units_update") val unitsStates: UnitsStatesResponse)
