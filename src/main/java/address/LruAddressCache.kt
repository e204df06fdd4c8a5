/*
 * Keeps up to 1000 address names in memory, keyed by the exact latitude/longitude pair, so a saved
 * address is found only when both coordinates match exactly.
 */
package address

import android.util.LruCache
import com.jalberix.bravaro.data.model.AddressData
import gis.GisLocalSource

class LruAddressCache : GisLocalSource {

    private val cache = LruCache<Pair<Double, Double>, String>(1000)

    override fun clear() {
        cache.evictAll()
    }

    override fun saveAddress(address: AddressData) {
        cache.put(address.latitude to address.longitude, address.name)
    }

    override fun findAddress(latitude: Double?, longitude: Double?): String? {
        // Both coordinates are needed; if either is null, the lookup returns null without touching
        // the cache.
        return if (latitude != null && longitude != null) {
            cache.get(latitude to longitude)
        } else {
            null
        }
    }

}
