/*
 * Koin definition that opens the "swp_access_preferences" file as EncryptedSharedPreferences,
 * encrypting keys with AES-256 SIV and values with AES-256 GCM under a master key built from the
 * Android context that Koin was started with; androidContext() fails if none was supplied.
 */
package com.mitanix.swp.di.data

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val sharedPreferencesFactory: Definition<EncryptedSharedPreferences> = {
    // create() is declared to return plain SharedPreferences
    EncryptedSharedPreferences.create(
        androidContext(),
        "swp_access_preferences",
        MasterKey.Builder(androidContext()).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    ) as EncryptedSharedPreferences
}
