/*
 * Three outcomes of a save: none attempted, succeeded, or failed.
 */
package app.unitedit

enum class SaveStatus{
    WITHOUT_SAVE, SAVED_SUCCESSFULLY, ERROR
}
