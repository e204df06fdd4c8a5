/*
 * Error value whose defaults let it be built with no arguments.
 */
package com.jalberix.bravaro.remote.model

data class Error(
    val code : Int = -1,
    val message : String = ""
)
