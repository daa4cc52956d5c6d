/*
 * Koin module holding the WorkManager definition, ready to load at startup.
 */
package com.mitanix.swp.di.data

import org.koin.dsl.module

val workManagerModule = module(moduleDeclaration = workManagerModuleConfig)
