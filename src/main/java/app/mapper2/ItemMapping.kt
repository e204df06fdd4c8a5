/*
 * Converts between Item entities and ItemModel in both directions, field by field, so id, name,
 * icon, group flag and unit ids survive a round trip. The list helpers keep element order.
 */
package app.mapper2

import app.model.ItemModel
import com.jalberix.bravaro.domain.entities.Item

fun ItemModel.toItem(): Item = Item(
    id = id,
    name = name,
    iconUrl = iconUrl,
    isGroup = isGroup,
    unitsIds = unitsIds
)

fun List<ItemModel>.toItems(): List<Item> = map { model ->
    model.toItem()
}

fun Item.toItemModel(): ItemModel = ItemModel(
    id = id,
    name = name,
    iconUrl = iconUrl,
    isGroup = isGroup,
    unitsIds = unitsIds
)

fun Collection<Item>.toItemModels(): List<ItemModel> = map { item ->
    item.toItemModel()
}
