package app.units

/** The unit card screen under the name the info tab knows it by. */
typealias UnitController = UnitDetailsFragment
