package app.units.icons

import androidx.compose.runtime.MutableState
import app.unitedit.UnitEditEvent
import app.unitedit.UnitEditUiState
import com.jalberix.bravaro.domain.entities.UnitIconModel

/** The address of the icon [name] in the account's icon library ([host] is the library's base address). */
internal fun unitIconUrl(host: String, sid: String, name: String): String = "$host$name?sid=$sid"

/** A click on the icon at [index] of the grid: it becomes the selected icon and the unit's new icon. */
internal class UnitIconSelectAction(
    private val index: Int,
    private val uiState: UnitEditUiState,
    private val onEvent: (UnitEditEvent) -> Unit,
    private val selectedIndex: MutableState<Int>,
    private val currentIcon: MutableState<UnitIconModel>
) : () -> Unit {

    override fun invoke() {
        val icons = uiState.iconsModel ?: return
        val icon = icons.icons[index]
        selectedIndex.value = index
        currentIcon.value = icon
        onEvent(
            UnitEditEvent.ChangeIcon(
                unitIconUrl(icons.host, icons.sid, icon.defaultIcon),
                icon.defaultIcon,
                uiState.isIconRotated
            )
        )
    }
}

/** A colour picked for the selected icon: the icon of that colour ([iconName]) becomes the unit's new icon. */
internal class UnitIconSelectCallback(
    private val uiState: UnitEditUiState,
    private val onEvent: (UnitEditEvent) -> Unit,
    private val selectedIndex: MutableState<Int>
) : (String) -> Unit {

    override fun invoke(iconName: String) {
        val icons = uiState.iconsModel ?: return
        if (selectedIndex.value !in icons.icons.indices) return
        onEvent(
            UnitEditEvent.ChangeIcon(
                unitIconUrl(icons.host, icons.sid, iconName),
                iconName,
                uiState.isIconRotated
            )
        )
    }
}
