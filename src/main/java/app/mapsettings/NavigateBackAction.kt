package app.mapsettings

// Callback that forwards a click to the navigate-back handler
internal class NavigateBackAction(private val navigateBack: () -> Unit) : () -> Unit {
    /**
     * Both invoke and invokeAction end in one call to navigateBack.
     */
    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        this.navigateBack()
    }
}
