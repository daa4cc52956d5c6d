package entity

/**
 * A privacy policy or terms text as shown: title (HTML), body (markdown) and the popup shown when
 * the text was updated.
 */
data class PrivacyPolicyInfo(
    val name: String?,
    val content: String?,
    val popupTitle: String?,
    val popupMessage: String?
)
