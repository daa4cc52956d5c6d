/*
 * Helpers that map a string to an enum constant by case-insensitive name. All of them go through
 * enumValueOrNull, so null or unknown text gives null or the supplied default.
 */
package com.mitanix.base.device.extension

import kotlin.reflect.KClass

/** The constant whose name matches value (case ignored), or null. */
fun <E : Enum<E>> KClass<E>.enumValueOrNull(value: String?): E? =
    value?.let { v -> java.enumConstants?.firstOrNull { it.name.equals(v, ignoreCase = true) } }

fun <E : Enum<E>> toEnum(type: KClass<E>, value: String?): E? = type.enumValueOrNull(value)

inline fun <reified E : Enum<E>> String?.toEnum(): E? = E::class.enumValueOrNull(this)

/**
 * For example, "slg".toEnumOrDefault(AppFamily.SWP) gives SLG, while "x" gives SWP.
 */
inline fun <reified E : Enum<E>> String?.toEnumOrDefault(default: E): E = toEnum<E>() ?: default

inline fun <reified E : Enum<E>> String?.asEnum(default: E): E = toEnumOrDefault(default)
