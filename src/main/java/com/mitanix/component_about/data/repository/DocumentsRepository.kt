/*
 * Fetches the document list from AboutApi and maps each JSON entry into a Document, leaving
 * in-memory storage to the base list repository.
 */
package com.mitanix.component_about.data.repository

import app.about.mapper.DocumentMapper
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.json.entity.DocumentJson
import com.mitanix.component_about.domain.entity.Document
import org.koin.core.component.inject

internal class DocumentsRepository : BaseFetchMemoryListRepository<Document, DocumentJson>(DocumentMapper) {
    private val api: AboutApi by inject()

    override fun fetchEntities(): List<Document>? {
        // Stays null unless the executeForBody callback runs. A body without a documents array
        // yields an empty list rather than null, and entries that mapToEntity rejects are dropped.
        var documents: List<Document>? = null
        api.getDocuments().executeForBody { response ->
            documents = response.documents?.mapNotNull { mapToEntity(it) } ?: emptyList()
        }   /* End Of Execute */

        return documents
    }
}
