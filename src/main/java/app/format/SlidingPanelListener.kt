/*
 * Callback receiving a panel's index and its new panel state.
 */
package app.format

import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout

interface SlidingPanelListener {
    fun onPanelStateChanged(index: Int, state: SlidingUpLayout.PanelState)
}
