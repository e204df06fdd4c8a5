package app.unitcard2

import app.model.UnitModel

/**
 * Состояние карточки юнита.
 */
data class UnitCardUiState(
    val unit: UnitModel,
)
