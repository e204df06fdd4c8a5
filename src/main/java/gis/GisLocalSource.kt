package gis

import com.jalberix.bravaro.data.model.AddressData

/**
 * Addresses already looked up, by position.
 */
interface GisLocalSource {

    fun clear()

    fun saveAddress(address: AddressData)

    fun findAddress(latitude: Double?, longitude: Double?): String?
}
