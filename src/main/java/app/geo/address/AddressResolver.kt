/*
 * Turns a list of positions into address records by sending one geocode request and pairing each
 * returned string with its input position. Optional tuning values pass through GeocodeOptions,
 * falling back to GeocodeFlags.defaultFlags or the option defaults. All values are then packed
 * into HttpClient.QueryParams. The request goes through AddressApi to the URL from UrlHelper, and
 * the response is unwrapped by the inherited ResponseHandler.
 */
package app.geo.address

import app.network.UrlHelper
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.AddressData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.remote.model.AddressPosition
import remote.client.HttpClient
import remote.client.ResponseHandler
import app.gis.GapDataSource
import java.util.Locale

class AddressResolver(private val gisApi: AddressApi,
                      private val url: UrlHelper) : ResponseHandler(), GapDataSource {
    override fun resolveAddresses(
        uid: String,
        list: List<PositionData>,
        flags: Int?,
        cityRadius: Double?,
        distFromUnit: Double?,
        provider: String,
        gisSid: String,
        sid: String
    ): List<AddressData> {
        // Only latitude and longitude are copied, since those are all the coordinate JSON carries.
        val coordsList = ArrayList<AddressPosition>(list.size)
        for (pos in list) {
            coordsList.add(AddressPosition(pos.latitude, pos.longitude))
        }

        val options = GeocodeFlags.GeocodeOptions()
        options.flags = flags ?: GeocodeFlags.defaultFlags
        // A null radius or distance keeps the option default of 0.0, which is still sent as the
        // string "0.0".
        cityRadius?.let { options.cityRadius = it }
        distFromUnit?.let { options.distFromUnit = it }

        val params = HttpClient.QueryParams()
        // The JSON array keeps the input order, which the index pairing below relies on.
        params.add("coords", Gson().toJson(coordsList))
        params.add("flags", options.flags.toString())
        params.add("city_radius", options.cityRadius.toString())
        params.add("dist_from_unit", options.distFromUnit.toString())
        // These two values are fixed and sent on every request.
        params.add("txt_dist", "")
        params.add("house_detect_radius", "0")
        params.add("uid", uid)
        if (provider.isNotEmpty()) {
            params.add("search_provider", provider)
            // A language code from the device's default locale is added only for the google
            // provider; other providers get none.
            if (provider == "google") {
                params.add("lang", Locale.getDefault().language)
            }
        }
        // Empty session strings are left out rather than sent as empty parameters.
        if (gisSid.isNotEmpty()) {
            params.add("gis_sid", gisSid)
        }
        if (sid.isNotEmpty()) {
            params.add("sid", sid)
        }

        val t = gisApi.requestAddresses(url.geocodeUrl(), params)
        val result = unwrap(t)
        val positionDataList = ArrayList<AddressData>(result.size)
        // Each address string is matched to the input position with the same index, so the
        // response is expected to be in request order and no longer than list.
        for (i in result.indices) {
            positionDataList.add(
                AddressData(
                    list[i].latitude,
                    list[i].longitude,
                    result[i]
                )
            )
        }

        return positionDataList
    }
}
