/*
 * Response item holding two Long values, dstStart and dstEnd.
 */
package com.jalberix.bravaro.remote.item

class UserDstResponse(
        val dstStart: Long,
        val dstEnd: Long)
