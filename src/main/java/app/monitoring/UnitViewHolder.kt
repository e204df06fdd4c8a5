/*
 * Binds a promo card's three buttons to a UnitActionListener.
 */
package app.monitoring

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.PromoCardBinding

class UnitViewHolder(
    private val binding: PromoCardBinding,
    private val listener: UnitActionListener
) : RecyclerView.ViewHolder(binding.root) {

    companion object {}

    /**
     * The mapping is rotated: goToSettingsButton calls onSecondAction, gotItButton calls
     * onThirdAction and closeButton calls onFirstAction, so any rename on either side must keep
     * this pairing.
     */
    init {
        binding.goToSettingsButton.setOnClickListener(::onFirstButtonClick)
        binding.gotItButton.setOnClickListener(::onSecondButtonClick)
        binding.closeButton.setOnClickListener(::onThirdButtonClick)
    }

    private fun onFirstButtonClick(view: View) {
        listener.onSecondAction()
    }

    private fun onSecondButtonClick(view: View) {
        listener.onThirdAction()
    }

    private fun onThirdButtonClick(view: View) {
        listener.onFirstAction()
    }
}
