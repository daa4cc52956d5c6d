/*
 * Registers the encrypted preferences factory as a single, so every resolver shares one instance.
 */
package com.mitanix.swp.di.data

import org.koin.dsl.ModuleDeclaration

internal val sharedPreferencesModuleConfig: ModuleDeclaration = {
    single(definition = sharedPreferencesFactory)
}
