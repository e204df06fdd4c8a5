/*
 * Builds tile addresses for one MapProvider layer in two parts. url returns the layer's base
 * address, and tilePath returns the per-tile suffix with {X}, {Y}, {Z} (or {G} for geofences) left
 * for the caller to fill. Companion helpers default and validate layer ids, map ids to providers
 * and display names, and drop YANDEX when FeatureFlags reports maps unavailable. They also give
 * the maximum zoom for each layer. adfVersion is mutable companion state that getAdfUrl reads.
 */
package app.map

import android.content.Context
import android.content.res.Resources
import app.config.EndpointConfig
import app.features.FeatureFlags
import app.maps.MapProvider
import com.gpstrackingstore.trackhawkgps.R
import java.util.Locale

class TileUrlProvider(private val layer: MapProvider) {
    fun tilePath(sid: String, density: Float, unitId: Long): String {
        var url = when (layer) {
            MapProvider.OSM -> "/{Z}/{X}/{Y}.png"
            // The density is bucketed by getDensity; for example, 2.625 gives 4 because it is the
            // first value to pass the density <= 3f check.
            MapProvider.JALBERIX_MAPS -> "/gis_render/{X}_{Y}_{Z}/$unitId/tile.png?density=${getDensity(density)}&f=512&sid=$sid"
            MapProvider.GOOGLE_MAPS, MapProvider.GOOGLE_MAPS_SATELLITE, MapProvider.GOOGLE_MAPS_TERRAIN, MapProvider.GOOGLE_MAPS_HYBRID -> "&x={X}&y={Y}&z={Z}"
            MapProvider.JALBERIX_GEOFENCES -> getGeofenceTileUrl(sid)
            else -> ""
        }
        return url
    }


    fun url(baseUrl: String): String {
        var lang = Locale.getDefault().language
        // For the az language a region parameter is appended to it, so the Google layers end with
        // hl=az&gl=AZ.
        if (lang == "az") {
            lang += "&gl=AZ"
        }
        val url = when (layer) {
            MapProvider.JALBERIX_MAPS -> (if (!EndpointConfig.baseUrl.endsWith("/")) "${EndpointConfig.baseUrl}/" else EndpointConfig.baseUrl) + baseUrl.split("//".toRegex())[1]
            MapProvider.JALBERIX_GEOFENCES -> getAdfUrl(baseUrl)
            MapProvider.OSM -> "http://a.tile.openstreetmap.org"
            MapProvider.GOOGLE_MAPS_SATELLITE -> "http://mt1.google.com/vt/lyrs=s&hl=$lang"
            MapProvider.GOOGLE_MAPS_HYBRID -> "http://mt1.google.com/vt/lyrs=y&hl=$lang"
            MapProvider.GOOGLE_MAPS_TERRAIN -> "http://mt1.google.com/vt/lyrs=p&hl=$lang"
            MapProvider.GOOGLE_MAPS -> "http://mt1.google.com/vt/lyrs=r&hl=$lang"
            else -> ""
        }
        return url
    }

    private fun getDensity(density: Float): Int {
        return when {
            density <= 1f -> 1
            density <= 1.5f -> 2
            density <= 2f -> 3
            density <= 3f -> 4
            density <= 4f -> 5
            else -> 1
        }
    }

    companion object {
        fun getDefaultLayerId(id: Int?, context: Context): Int {
            var mapLayerId = id ?: MapProvider.JALBERIX_MAPS.code
            // Because && binds tighter than ||, the fallback runs in two cases: an id outside 1..4
            // that is none of JALBERIX_MAPS, OSM or YANDEX, or YANDEX while maps are unavailable.
            // The fallback is GOOGLE_MAPS for the MAP_GOOGLE map type and JALBERIX_MAPS otherwise.
            if (mapLayerId !in 1..4 && mapLayerId != MapProvider.JALBERIX_MAPS.code && mapLayerId != MapProvider.OSM.code && mapLayerId != MapProvider.YANDEX.code || mapLayerId == MapProvider.YANDEX.code && !FeatureFlags.instance.isMapsAvailable()) {
                mapLayerId = if (MapController.getMapType(context) == MapController.Companion.MapType.MAP_GOOGLE) {
                    MapProvider.GOOGLE_MAPS.code
                } else {
                    MapProvider.JALBERIX_MAPS.code
                }
            }
            return mapLayerId
        }

        fun getLayerById(layerId: Int): MapProvider {
            // Unknown ids fall back to JALBERIX_MAPS rather than failing.
            return MapProvider.entries.firstOrNull { it.code == layerId } ?: MapProvider.JALBERIX_MAPS
        }

        fun getAvailableLayerIds(resources: Resources): List<Int> {
            val layerIds = resources.getIntArray(R.array.google_maps_layers_entries)
            val availableLayerIds = mutableListOf<Int>()
            for (layerId in layerIds) {
                val mapProvider = getLayerById(layerId)
                if (mapProvider != MapProvider.YANDEX || FeatureFlags.instance.isMapsAvailable()) {
                    availableLayerIds.add(layerId)
                }
            }
            return availableLayerIds
        }

        /**
         * Shared across all instances, so changing it alters every later getAdfUrl result; for
         * example, version 1 turns "base" into "base/adfurl1".
         */
        var adfVersion = 1

        fun getGeofenceTileUrl(sid: String): String {
            return "/avl_render/{X}_{Y}_{G}/$sid.png"
        }

        fun getAdfUrl(baseUrl: String): String {
            return "$baseUrl/adfurl$adfVersion"
        }

        fun getLayerName(layerId: Int, resources: Resources): String {
            val layerIds = resources.getIntArray(R.array.google_maps_layers_entries)
            val layerNames = resources.getStringArray(R.array.google_maps_layers_values)
            val index = layerIds.indexOf(layerId)
            // Names are offset by one from ids, so the id at index 2 gets layerNames[1]. Index 0,
            // or an id that is not found (-1), gives "WebGIS".
            return if (index <= 0) "WebGIS" else layerNames[index - 1]
        }

        fun getMaxZoomFor(layer: MapProvider) =
            if (layer in listOf(
                    MapProvider.GOOGLE_MAPS,
                    MapProvider.GOOGLE_MAPS_SATELLITE,
                    MapProvider.GOOGLE_MAPS_TERRAIN,
                    MapProvider.GOOGLE_MAPS_HYBRID,
                    MapProvider.YANDEX
                )
            ) 20 else 18
    }
}
