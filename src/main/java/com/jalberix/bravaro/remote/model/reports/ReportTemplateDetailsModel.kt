package com.jalberix.bravaro.remote.model.reports

import hb.c_2

class ReportTemplateDetailsModel(

        /**
         * Identifier
         */
        @c_2("id")
        val id: Long,

        /**
         * Name
         */
        @c_2("n")
        val name: String,

        /**
         * Template type
         */
        @c_2("ct")
        val templateType: String,

        /**
         * Constant detailed information
         */
        @c_2("p")
        val params: String
)
