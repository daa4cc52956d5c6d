/*
 * Registers the WorkManager factory as a Koin single, resolved once and then shared.
 */
package com.mitanix.swp.di.data

import org.koin.dsl.ModuleDeclaration

internal val workManagerModuleConfig: ModuleDeclaration = {
    single(definition = workManagerFactory)
}
