package com.jalberix.bravaro.presentation

import app.appupdate.ControllerEvent
import app.controller.BaseController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router

/**
 * Hands a [ControllerEvent] that one screen posts to every screen of the activity that listens for
 * events: the controllers in the back stacks of [routers] and, through their child routers, the
 * controllers they host (tabs, nested flows), whether or not their views are showing.
 */
class ControllerEventDispatcher(private val routers: () -> List<Router>) {

    fun post(event: ControllerEvent) {
        routers().forEach { post(it, event) }
    }

    private fun post(router: Router, event: ControllerEvent) {
        router.backstack.forEach { post(it.controller, event) }
    }

    private fun post(controller: Controller, event: ControllerEvent) {
        (controller as? BaseController)?.getControllerEventListener()?.onControllerEvent(event)
        controller.childRouters.forEach { post(it, event) }
    }
}
