/*
 * Defines what a map settings screen relies on: two state streams to observe, a load call, setters
 * that each change one map display option, and helpers for layer icons and the map provider.
 */
package app.mapsettings

import androidx.lifecycle.ViewModel
import com.jalberix.bravaro.domain.entities.Settings
import kotlinx.coroutines.flow.StateFlow

abstract class MapSettingsViewModel : ViewModel() {
    abstract fun observeSettings(): StateFlow<Settings?>

    abstract fun observeUnitCountFlag(): StateFlow<Boolean>

    abstract fun loadInitialData()

    abstract fun resetSettings()

    /**
     * In the implementation, isEnabled is the option's new value, and shouldTrack decides whether
     * an analytics event is also posted.
     */
    abstract fun setTraffic(isEnabled: Boolean, shouldTrack: Boolean)

    abstract fun setUnitIcons(isEnabled: Boolean, shouldTrack: Boolean)

    abstract fun setUnitNames(isEnabled: Boolean, shouldTrack: Boolean)

    abstract fun setDriverNames(isEnabled: Boolean, shouldTrack: Boolean)

    abstract fun setClustering(isEnabled: Boolean, shouldTrack: Boolean)

    abstract fun setGeofences(isEnabled: Boolean, shouldTrack: Boolean)

    abstract fun setUnitFilter(code: Int, isEnabled: Boolean)

    abstract fun setVelraTor(isEnabled: Boolean, shouldTrack: Boolean)

    abstract fun setTrafficOptions(isEnabled: Boolean, updateSetting: Boolean)

    abstract fun getIconResId(code: Int?): Int

    abstract fun getIconResIds(): List<Int>

    abstract fun isGoogleMapProvider(mapProvider: Int): Boolean
}
