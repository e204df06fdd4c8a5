package app.map.google

import com.google.android.gms.maps.model.Polyline

/** The lines a unit's trace is drawn with on the Google map, kept to remove them. */
class TracePolylines(val polylines: List<Polyline>)
