package com.jalberix.bravaro.remote.item

import com.jalberix.bravaro.remote.model.ItemEvent
import app.remote.parse.UnitsStatesResponse
import serialization.JsonKey

class ItemEventsResponse(@JsonKey("tm") val serverTime: Long,
                         @JsonKey("events") val events: List<ItemEvent>,
                         @JsonKey("units_update") val unitsStates: UnitsStatesResponse)
