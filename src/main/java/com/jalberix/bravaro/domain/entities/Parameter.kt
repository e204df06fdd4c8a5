/*
 * Holds one named parameter value as text, stamped with a time.
 */
package com.jalberix.bravaro.domain.entities

data class Parameter(val name: String, val value: String, val time: Long)
