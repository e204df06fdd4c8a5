/*
 * Resolves a lowercase type key from form data to a FieldType through a fixed map.
 */
package form

import form.FieldType.*

class FieldTypeLookup {

    fun typeOf(key: String): FieldType? {
        // Exact, case-sensitive match: "Text" or any unknown key gives null, and JSON has no key
        // here.
        return TYPES_BY_NAME[key]
    }

    companion object {

        private val TYPES_BY_NAME = hashMapOf(
                "text" to TEXT,
                "textarea" to TEXTAREA,
                "list" to LIST,
                "file" to FILE,
                "multilist" to MULTILIST,
                "checkbox" to CHECKBOX,
                "radios" to RADIOS
        )
    }

}
