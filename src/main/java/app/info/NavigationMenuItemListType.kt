/*
 * Carries the full generic list type so Gson can deserialize menu items.
 */
package app.info

import com.jalberix.bravaro.data.model.NavigationMenuItemData
import com.google.gson.reflect.TypeToken

class NavigationMenuItemListType : TypeToken<List<NavigationMenuItemData>>()
