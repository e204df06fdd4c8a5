package drivers

import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.remote.drivers.DriverRemoteData

fun DriverRemoteData.toDriverData(): DriverData = DriverData(
    id = id,
    name = name,
    phone = phone,
    boundUnitId = boundUnitId,
    resourceId = resourceId
)
