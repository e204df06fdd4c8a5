/*
 * Three-action callback; UnitViewHolder wires its buttons to these in rotated order.
 */
package app.monitoring

interface UnitActionListener {
    fun onFirstAction()

    fun onSecondAction()

    fun onThirdAction()
}
