package com.mitanix.component_about.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import converter.Converter

/**
 * A repository that never provides data; its converter throws [NotImplementedError].
 */
internal class NullAboutRepository : BaseFetchMemoryRepository<Boolean, Void>(mapper = object : Converter<Boolean, Void> {
    override fun convert(json: Void): Boolean {
        throw NotImplementedError()
    }
}) {

    /**
     * Always `null`.
     */
    override fun fetchEntity(): Boolean? {
        // Void has no instances, so null is the only value this can return.
        return null
    }
}
