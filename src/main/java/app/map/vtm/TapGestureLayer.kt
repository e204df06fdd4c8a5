/*
 * Routes map gestures to overridable tap and long-press hooks for subclasses.
 */
package app.map.vtm

import org.oscim.event.Gesture
import org.oscim.event.GestureListener
import org.oscim.event.MotionEvent
import org.oscim.layers.Layer
import org.oscim.map.Map

internal open class TapGestureLayer(map: Map): Layer(map), GestureListener {
    /**
     * Only a long press is reported as consumed; a tap runs onSingleTap yet returns false, as does
     * any other gesture.
     */
    override fun onGesture(g: Gesture, e: MotionEvent): Boolean {
        if (g is Gesture.Tap) onSingleTap(e)
        else if (g is Gesture.LongPress) {
            onLongPress(e)
            return true
        } else return false
        return false
    }

    open fun onSingleTap(e: MotionEvent) {
        // just a stub
    }

    open fun onLongPress(e: MotionEvent) {
        // just a stub
    }
}
