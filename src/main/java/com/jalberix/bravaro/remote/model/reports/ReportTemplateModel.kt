package com.jalberix.bravaro.remote.model.reports

import hb.c_2

class ReportTemplateModel(

        /**
         * Template identifier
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
         * Constant information
         */
        @c_2("c")
        val params: Long
) {

        companion object {
                fun createEmpty(id: Long) : ReportTemplateModel {
                        return ReportTemplateModel(id, "", "", 0)
                }
        }

        //To indicate that this object contains only id
        var isEmpty = false

        var resourceId: Long? = 0L
}
