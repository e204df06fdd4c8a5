package app.camera

/**
 * A type that [com.jalberix.bravaro.presentation.support.views.AddressTextView] declares itself as. No file of the
 * tree calls a member through it or names another implementation, so it declares none.
 */
interface CameraItem
