/*
 * One question-and-answer entry keyed by an Int id and text_id; OTHER_PROBLEM_ID is the constant
 * -1.
 */
package com.jalberix.bravaro.domain.entities

data class Faq(
    val id: Int,
    val text_id: String,
    val q: String,
    val a: String
) {
    companion object {
        const val OTHER_PROBLEM_ID = -1
    }
}
