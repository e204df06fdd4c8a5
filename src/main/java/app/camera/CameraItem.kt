package app.camera

import com.gpstrackingstore.trackhawkgps.R

/**
 * A type that [com.jalberix.bravaro.presentation.support.views.AddressTextView] declares itself as. No file of the
 * tree calls a member through it or names another implementation, so it declares none. Its companion holds the
 * view-tag keys that app/view/tags/ViewListeners.kt reads through it (View.setTag takes resource ids as keys).
 */
interface CameraItem {
    companion object {
        /** The tag of a view's ListenerRegistry. */
        val listenerRegistryTag = R.id.listener_registry_tag

        /** The tag of a view's flag (View.setFlag, View.getFlag). */
        val flagTag = R.id.flag_tag
    }
}
