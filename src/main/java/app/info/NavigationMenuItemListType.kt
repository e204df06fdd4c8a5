package app.info

import com.jalberix.bravaro.data.model.NavigationMenuItemData
import kb.a_2

class NavigationMenuItemListType : a_2<List<NavigationMenuItemData>>()
