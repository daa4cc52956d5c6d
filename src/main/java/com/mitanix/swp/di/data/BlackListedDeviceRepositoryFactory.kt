/*
 * Koin definition that constructs a BlackListedDeviceRepository with no arguments and no resolved
 * dependencies.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.BlackListedDeviceRepository
import org.koin.core.definition.Definition

internal val blackListedDeviceRepositoryFactory: Definition<BlackListedDeviceRepository> = {
    BlackListedDeviceRepository()
}
