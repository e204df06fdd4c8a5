/*
 * Declares a map layer that adds nothing to the base Layer.
 */
package app.map.vtm

import org.oscim.layers.Layer
import org.oscim.map.Map

internal class MapOverlay(map: Map?): Layer(map)
