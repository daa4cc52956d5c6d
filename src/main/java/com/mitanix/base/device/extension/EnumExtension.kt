package com.mitanix.base.device.extension

import kotlin.reflect.KClass

/**
 * The constant of this enum whose name matches [value], ignoring case (backends send "salto" as
 * well as "SALTO"); null for a null or unknown value.
 */
fun <E : Enum<E>> KClass<E>.enumValueOrNull(value: String?): E? =
    value?.let { name -> java.enumConstants?.firstOrNull { it.name.equals(name, ignoreCase = true) } }
