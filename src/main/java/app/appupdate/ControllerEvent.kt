package app.appupdate

/** Something one screen tells another through the host activity (a screen result, a flow's outcome). */
interface ControllerEvent
