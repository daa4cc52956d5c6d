package invite

/**
 * Company setting entry made of a module, a key and a boolean value.
 */
data class CompanySettingsAllAsVips(
    val module: String? = null,

    val key: String? = null,

    val value: Boolean? = null
)
