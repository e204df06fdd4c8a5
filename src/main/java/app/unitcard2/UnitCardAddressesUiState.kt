package app.unitcard2

/**
 * Адреса объектов по unitId.
 */
data class UnitCardAddressesUiState(
    val addressesByUnitId: Map<Long, String> = emptyMap(),
)
