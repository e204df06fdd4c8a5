/*
 * The three outcomes CheckAppAccess reports for an app's access.
 */
package app.notification4

sealed class AppAccessState {
    object DisabledState : AppAccessState()
    object EnabledState : AppAccessState()
    object NotFoundState : AppAccessState()
}
