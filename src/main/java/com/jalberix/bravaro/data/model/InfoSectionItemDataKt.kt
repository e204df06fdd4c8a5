/*
 * Converts info sections between domain and data models field by field, copying type, isOpen and
 * isVisible; the collection forms convert each element in iteration order into a new list.
 */
@file:JvmName("InfoSectionItemDataKt")

package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.InfoSectionItem

internal fun Collection<InfoSectionItem>.toData(): List<InfoSectionItemData> {
        return map { it.toData() }
}

internal fun Collection<InfoSectionItemData>.toDomain(): List<InfoSectionItem> {
        return map { it.toDomain() }
}

internal fun InfoSectionItem.toData(): InfoSectionItemData {
        return InfoSectionItemData(type, isOpen, isVisible)
}

internal fun InfoSectionItemData.toDomain(): InfoSectionItem {
        return InfoSectionItem(type, isOpen, isVisible)
}
