package app.bindings

import qk.c_2

interface TemplatesView : c_2<TemplateListView> {

    /**
     * loads list of templates
     */
    fun loadTemplates(itemType: TemplateModel? = null)
}
