/*
 * Koin definition that constructs a ContactsRepository with no arguments or resolved dependencies.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_about.data.repository.ContactsRepository
import org.koin.core.definition.Definition

internal val contactsRepositoryFactory: Definition<ContactsRepository> = {
    ContactsRepository()
}
