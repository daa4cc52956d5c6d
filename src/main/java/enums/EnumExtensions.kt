package enums

/** The constant named by this string (case-insensitive), else [default]. */
inline fun <reified E : Enum<E>> String?.asEnum(default: E): E =
    enumValues<E>().firstOrNull { it.name.equals(this, ignoreCase = true) } ?: default
