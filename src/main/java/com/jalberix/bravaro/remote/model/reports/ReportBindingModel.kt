package com.jalberix.bravaro.remote.model.reports

import hb.c_2

class ReportBindingModel(

        @c_2("avl_unit")
        var unitBindings: List<Long>?,

        @c_2("avl_unit_group")
        var groupBindings: List<Long>?,

        @c_2("bindGr")
        var unitsByGroupBinding: List<Long>?,

        @c_2("avl_geozone")
        var geoFencesBinding: List<String>?,

        @c_2("avl_geozones_group")
        var geoFencesGroupBinding: List<String>?
)
