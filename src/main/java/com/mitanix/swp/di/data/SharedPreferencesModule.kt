/*
 * Koin module holding the encrypted preferences definition, ready to load at startup.
 */
package com.mitanix.swp.di.data

import org.koin.dsl.module

val sharedPreferencesModule = module(moduleDeclaration = sharedPreferencesModuleConfig)
