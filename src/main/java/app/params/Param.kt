package app.params

/** One name/value pair of a parameter list, as [ParamsParser] reads it ("n" and "v"). */
data class Param(val name: String, val value: String)
