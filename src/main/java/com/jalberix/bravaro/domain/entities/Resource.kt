/*
 * A resource identified only by its id, which is also what equality compares.
 */
package com.jalberix.bravaro.domain.entities

data class Resource(val id: Long)
