package app.info

import com.jalberix.bravaro.data.model.InfoSectionItemData
import kb.a_2

class InfoSectionItemListType : a_2<List<InfoSectionItemData>>()
