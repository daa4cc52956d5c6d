/*
 * Koin definition returning WorkManager.getInstance for the Android context supplied to Koin at
 * startup.
 */
package com.mitanix.swp.di.data

import androidx.work.WorkManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val workManagerFactory: Definition<WorkManager> = {
    WorkManager.getInstance(androidContext())
}
