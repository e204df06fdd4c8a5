/*
 * Carries the full generic list type so Gson can deserialize section items.
 */
package app.info

import com.jalberix.bravaro.data.model.InfoSectionItemData
import com.google.gson.reflect.TypeToken

class InfoSectionItemListType : TypeToken<List<InfoSectionItemData>>()
