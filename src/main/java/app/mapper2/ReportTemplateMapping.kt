/*
 * Converts report templates between the domain Template and the app TemplateModel. The domain
 * Bindings object is flattened into five separate fields and rebuilt on the way back, and item
 * types cross between the two enums by constant name.
 */
package app.mapper2

import app.bindings.ItemType2
import app.bindings.TemplateModel
import com.jalberix.bravaro.domain.entities.reports.Bindings
import com.jalberix.bravaro.domain.entities.reports.ItemType
import com.jalberix.bravaro.domain.entities.reports.Template

fun TemplateModel.toTemplate(): Template {
    return Template(
        id, ItemType.valueOf(itemType.name), name, resourceId, Bindings(
            unitBindings, groupsBindings, unitsByGroupBindings,
            geoFencesBinding, geoFencesGroupBinding
        )
    )
}

/**
 * A null collection yields null, not an empty list.
 */
fun Collection<Template>?.toTemplateModels(): List<TemplateModel>? {
    return this?.map { it.toTemplateModel() }
}

fun Template.toTemplateModel(): TemplateModel {
    return TemplateModel(
        id,
        ItemType2.valueOf(itemType.name),
        name,
        resourceId,
        bindings?.unitBindings,
        bindings?.groupBindings,
        bindings?.unitsByGroupBindings,
        bindings?.geoFencesBinding,
        bindings?.geoFencesGroupBinding
    )
}
