/*
 * Summarizes a report template from short JSON keys, with a factory for an ID-only instance plus
 * mutable isEmpty and resourceId fields set outside the constructor.
 */
package com.jalberix.bravaro.remote.model.reports

import com.google.gson.annotations.SerializedName

class ReportTemplateModel(

        /**
         * Template identifier
         */
        @SerializedName("id")
        val id: Long,

        /**
         * Name
         */
        @SerializedName("n")
        val name: String,

        /**
         * Template type
         */
        @SerializedName("ct")
        val templateType: String,

        /**
         * Constant information
         */
        @SerializedName("c")
        val params: Long
) {

        companion object {
                fun createEmpty(id: Long) : ReportTemplateModel {
                        // Fills name and type with empty strings and params with 0; it leaves
                        // isEmpty false.
                        return ReportTemplateModel(id, "", "", 0)
                }
        }

        //To indicate that this object contains only id
        var isEmpty = false

        /**
         * Defaults to 0 rather than null, although the type allows null.
         */
        var resourceId: Long? = 0L
}
