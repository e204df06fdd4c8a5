package app.map.vtm

import org.oscim.layers.Layer

/** The layers a unit's trace is drawn with on the VTM map, kept to remove them. */
class TraceOverlays(val overlays: List<Layer>)
