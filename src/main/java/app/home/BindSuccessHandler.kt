package app.home

internal object BindSuccessHandler {
    fun accept(it: Unit) {}
}
