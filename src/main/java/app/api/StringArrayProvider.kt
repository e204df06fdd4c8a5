package app.api

interface StringArrayProvider {

    fun getStringArray(): Array<String>
}
