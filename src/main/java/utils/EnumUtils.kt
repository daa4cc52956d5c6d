package utils

import kotlin.reflect.KClass

/** The constant of [type] named [name] (case-insensitive), or null when there is none. */
fun <E : Enum<E>> toEnum(type: KClass<E>, name: String?): E? =
    type.java.enumConstants?.firstOrNull { it.name.equals(name, ignoreCase = true) }
