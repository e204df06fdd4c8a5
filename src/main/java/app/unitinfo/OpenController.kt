package app.unitinfo

import app.controller.BaseController
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity

/** Opens [controller] on top of the host activity's screens. */
internal fun BaseController.openController(controller: Controller) {
    (activity as? MainActivity)?.pushController(controller)
}
