package app.map

interface OnVisibilityListener {
    fun onVisibilityChanged(snackbarVisible: Boolean)
}
