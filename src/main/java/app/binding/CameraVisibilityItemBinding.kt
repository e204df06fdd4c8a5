package app.binding

/** A camera's row in the camera selection list: the checkbox row with a name (item_with_checkbox_smaller). */
typealias CameraVisibilityItemBinding = ItemWithCheckboxSmallerBinding
