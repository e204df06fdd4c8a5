/*
 * Describes one report template in detail, read from the short JSON keys id, n, ct and p.
 */
package com.jalberix.bravaro.remote.model.reports

import com.google.gson.annotations.SerializedName

/**
 * Unlike ReportTemplateModel, params here is the String under p rather than a Long under c.
 */
class ReportTemplateDetailsModel(

        /**
         * Identifier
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
         * Constant detailed information
         */
        @SerializedName("p")
        val params: String
)
