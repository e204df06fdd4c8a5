package app.appupdate

/** Hears the [ControllerEvent]s handed to a screen. */
interface ControllerEventListener {
    fun onControllerEvent(controllerEvent: ControllerEvent)
}
