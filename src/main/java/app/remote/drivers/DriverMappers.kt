/*
 * Maps driver records from the remote model to the data model field by field, either one at a time
 * or as a list.
 */
package app.remote.drivers

import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.remote.drivers.DriverRemoteData

fun DriverRemoteData.toDriverData(): DriverData = DriverData(
    id,
    name,
    phone,
    boundUnitId,
    resourceId
)

fun List<DriverRemoteData>.toDriverDataList(): List<DriverData> = map { it.toDriverData() }
