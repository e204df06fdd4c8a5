/*
 * Turns a JSON array of report templates into ReportTemplateDetailsData, but first returns any
 * server error that ErrorParser finds. Each element is read into ReportTemplateDetailsModel, and
 * its params string is parsed again as JSON. Binding lists are then gathered into a
 * ReportBindingModel whose fields all start null. Four of these lists come from keys inside
 * "bind", and one comes from the top-level "bindGr" array; a key that is missing, null or empty
 * leaves its field null. BravaroMappers then builds each result item, and items keep their input
 * order.
 */
package reports

import app.remote.parse.BravaroMappers
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalberix.bravaro.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.bravaro.remote.model.reports.ReportBindingModel
import com.jalberix.bravaro.remote.model.reports.ReportTemplateDetailsModel
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result

class ReportTemplateDetailsParser(gson: Gson) :
    BaseResultParser<List<ReportTemplateDetailsData>>(gson) {

    override fun parse(json: JsonElement?): Result<List<ReportTemplateDetailsData>> {
        val gson = Gson()
        val error = ErrorParser.parseError(json)
        // The error check comes first; when no error is found, the input is taken to be a non-null
        // array.
        if (error != null) return Result(error)
        val array = json!!.asJsonArray
        val modelsList: MutableList<ReportTemplateDetailsData> = mutableListOf()
        array.forEach { jsonElement ->
            val templateDetails =
                gson.fromJson(jsonElement, ReportTemplateDetailsModel::class.java)
            // params arrives as a JSON string inside the template, so it is parsed a second time
            // to reach its bind keys.
            val jsonParams= JsonParser().parse(templateDetails.params)
            // All five bindings start null and are set only when a matching non-empty list is
            // found.
            val bindingModel = ReportBindingModel(null, null, null, null, null)
            // The bind block is read only when params is not JSON null and "bind" is a JSON
            // object.
            if(!jsonParams.isJsonNull&&jsonParams.asJsonObject.has("bind")&&!jsonParams.asJsonObject.get("bind").isJsonNull&&jsonParams.asJsonObject.get("bind").isJsonObject){

                val bindJson=jsonParams.asJsonObject.get("bind").asJsonObject
                if(bindJson.has("avl_unit")){
                    val unitBindingList:MutableList<Long> = mutableListOf()
                    if(!bindJson.get("avl_unit").isJsonNull&&bindJson.get("avl_unit").asJsonArray.size()>0) {
                        // Unit ids that cannot be read as longs are printed and skipped, so
                        // [1,"x",3] gives [1,3].
                        bindJson.get("avl_unit").asJsonArray.forEach { element -> try{unitBindingList.add(element.asLong)} catch (e:Exception){e.printStackTrace()} }
                        bindingModel.unitBindings = unitBindingList
                    }
                }


                if(bindJson.has("avl_unit_group")){
                    val unitsByGroupBindingList:MutableList<Long> = mutableListOf()
                    if(!bindJson.get("avl_unit_group").isJsonNull&&bindJson.get("avl_unit_group").asJsonArray.size()>0) {
                        // Group ids have no such catch, so a non-numeric element throws out of
                        // parse.
                        bindJson.get("avl_unit_group").asJsonArray.forEach{element -> unitsByGroupBindingList.add(element.asLong) }
                        bindingModel.groupBindings = unitsByGroupBindingList
                    }
                }



                if(bindJson.has("avl_geozone")){
                    val geoFencesList:MutableList<String> = mutableListOf()
                    if(!bindJson.get("avl_geozone").isJsonNull&&bindJson.get("avl_geozone").asJsonArray.size()>0) {
                        // Geozone ids are kept as strings, not converted to numbers.
                        bindJson.get("avl_geozone").asJsonArray.forEach{element -> geoFencesList.add(element.asString) }
                        bindingModel.geoFencesBinding = geoFencesList
                    }
                }

                if(bindJson.has("avl_geozones_group")){
                    val geoFencesGroupList:MutableList<String> = mutableListOf()
                    if(!bindJson.get("avl_geozones_group").isJsonNull&&bindJson.get("avl_geozones_group").asJsonArray.size()>0) {
                        bindJson.get("avl_geozones_group").asJsonArray.forEach{element -> geoFencesGroupList.add(element.asString) }
                        bindingModel.geoFencesGroupBinding = geoFencesGroupList
                    }
                }
            }

            // "bindGr" sits beside "bind" and fills unitsByGroupBinding, which is a separate field
            // from the groupBindings read from avl_unit_group.
            if(!jsonParams.isJsonNull&&jsonParams.asJsonObject.has("bindGr")&&!jsonParams.asJsonObject.get("bindGr").isJsonNull&&jsonParams.asJsonObject.get("bindGr").isJsonArray){

                val elementObjectList=jsonParams.asJsonObject.get("bindGr").asJsonArray
                val unitsByGroupBindingList:MutableList<Long> = mutableListOf()
                if(elementObjectList.size() > 0) {
                    elementObjectList.iterator().forEach { element -> unitsByGroupBindingList.add(element.asLong) }
                    bindingModel.unitsByGroupBinding = unitsByGroupBindingList
                }

            }
            // The binding model is converted and handed to the mapper together with the template
            // fields.
            val modelData = with(BravaroMappers) { templateDetails.toReportTemplateDetailsData(bindingModel.toBindingData()) }
            modelsList.add(modelData)
        }
        // An empty input array gives a successful empty list.
        return Result(modelsList)
    }
}
