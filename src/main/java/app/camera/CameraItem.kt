package app.camera

/**
 * A view that shows what it is given about a place (an address, a camera picture) and takes the presenter that
 * resolves it from the activity's graph, as [com.jalberix.bravaro.presentation.support.views.AddressTextView]
 * does. Nothing in the tree calls a member through this type.
 */
interface CameraItem
