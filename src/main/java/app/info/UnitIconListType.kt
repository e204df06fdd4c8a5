package app.info

import com.jalberix.bravaro.data.model.UnitIconData
import kb.a_2

class UnitIconListType : a_2<List<UnitIconData>>()
