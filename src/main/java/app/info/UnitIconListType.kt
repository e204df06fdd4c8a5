/*
 * Carries the full generic list type so Gson can deserialize unit icons.
 */
package app.info

import com.jalberix.bravaro.data.model.UnitIconData
import com.google.gson.reflect.TypeToken

class UnitIconListType : TypeToken<List<UnitIconData>>()
