/*
 * Supplies the VelraTorViewModel on demand by casting the map controller's activity to
 * MainActivity and reading mainViewModel.
 */
package app.map

import app.velrator.VelraTorViewModel
import com.jalberix.bravaro.presentation.MainActivity

internal class MapActivityProvider(private val mapController: MapController) : Function0<VelraTorViewModel> {
    override fun invoke(): VelraTorViewModel = (mapController.activity as MainActivity).mainViewModel
}
