/*
 * Injects streaming views, list adapters and view holders. Build an instance through the nested
 * Factory, then call the method that matches each view's type. Only one method is named inject;
 * the others have distinct names, so choosing among them involves no overload resolution.
 */
package app.di

import app.units.UnitsListAdapter
import app.geofences.GeofenceViewHolder
import geofence2.GeofenceListAdapter
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingView
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen
import groups.ItemViewHolder

interface StreamingViewInjector {

    fun injectStreamingView(view: StreamingView)

    fun injectFullScreenStreaming(view: StreamingViewFullScreen)
    fun injectPlayer(view: GeofenceListAdapter)
    fun inject(view: UnitsListAdapter)
    fun injectVideoPage(view: GeofenceViewHolder)
    fun injectStreamingPreview(view: ItemViewHolder)

    interface Factory {
        fun build(): StreamingViewInjector
    }
}
