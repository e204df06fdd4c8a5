/*
 * Converts between the app's account type and the platform Account, and maps domain positions to
 * their data-layer form field by field, either singly or as a collection.
 */
package app.mapper

import android.accounts.Account
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.domain.entities.AppAccount
import com.jalberix.bravaro.domain.entities.Position

fun AppAccount.toAccount(): Account = Account(name, type)

fun Position.toPositionData(): PositionData {
    return PositionData(
        latitude,
        longitude,
        altitude,
        speed,
        course,
        satellitesCount,
        time,
        flag
    )
}

/**
 * A platform Account carries no token or user id, so both stay null unless the caller supplies
 * them.
 */
fun Account.toAppAccount(token: String? = null, userId: String? = null): AppAccount = AppAccount(name, type, token, userId)

fun Collection<Position>.toPositionDataList(): List<PositionData> = map(Position::toPositionData)
