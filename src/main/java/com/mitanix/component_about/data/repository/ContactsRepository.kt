/*
 * Fetches contacts from AboutApi and maps each JSON item through ContactMapper for the list
 * repository base.
 */
package com.mitanix.component_about.data.repository

import app.about.mapper.ContactMapper
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.json.entity.ContactJson
import com.mitanix.component_about.domain.entity.Contact
import org.koin.core.component.inject

class ContactsRepository : BaseFetchMemoryListRepository<Contact, ContactJson>(ContactMapper) {
    private val api: AboutApi by inject()

    override fun fetchEntities(): List<Contact>? {
        var entities: List<Contact>? = null

        api.getContacts().executeForBody(
            success = { data ->
                entities = data.contacts?.mapNotNull { json -> mapToEntity(json) } ?: emptyList()
            }
        )

        return entities
    }
}
