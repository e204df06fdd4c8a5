/*
 * Mutable holder whose two properties stay null until something assigns them.
 */
package com.jalberix.bravaro.remote.model

class Features(){
    var allowedServices : Map<String, Int>? = null
    var isUnlim : Boolean? = null
}
