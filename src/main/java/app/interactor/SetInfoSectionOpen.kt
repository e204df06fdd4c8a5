/*
 * Use case that edits one entry of the session store's info sections and writes the whole list
 * back. withSectionType sets a type and an open flag, and run sets isOpen on the first section of
 * that type. withInfoSection, used when no type was set, replaces the first section whose type
 * matches the given item. The type path wins if both were called, since run checks type first.
 */
package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.InfoSectionItem

class SetInfoSectionOpen(
    private val sessionRepository: SessionStore,
) : UseCase<Unit>() {

    private var infoSection: InfoSectionItem? = null
    private var type: String? = null
    private var open: Boolean? = null

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        // A mutable copy is made so one element can be replaced before the list is saved.
        val sections = sessionRepository.getInfoSections().toMutableList()
        if (type != null) {
            val section = sections.find {
                it.type == type
            }
            val sectionIndex = sections.indexOf(section)
            section?.isOpen = open!!
            // A section of the given type must exist; with none, section is null and section!!
            // throws.
            sections[sectionIndex] = section!!
            sessionRepository.setInfoSections(sections)
        } else {
            val section = sections.find {
                it.type == infoSection!!.type
            }
            val sectionIndex = sections.indexOf(section)
            // A section with the item's type must already exist; with none, indexOf returns -1 and
            // this assignment throws.
            sections[sectionIndex] = infoSection!!
            sessionRepository.setInfoSections(sections)
        }
        return Unit.asRight()
    }

    fun withSectionType(type: String, open:Boolean): SetInfoSectionOpen {
        this.type = type
        this.open = open
        return this
    }

    fun withInfoSection(infoSection: InfoSectionItem): SetInfoSectionOpen {
        this.infoSection = infoSection
        return this
    }
}
