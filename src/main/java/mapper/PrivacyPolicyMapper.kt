package mapper

import com.mitanix.feature_auth.data.json.entity.AgreementJson
import converter.Converter
import entity.PrivacyPolicyInfo

/**
 * Maps the privacy policy and the terms alike; both come as an agreement.
 */
object PrivacyPolicyMapper : Converter<PrivacyPolicyInfo, AgreementJson> {
    override fun convert(json: AgreementJson): PrivacyPolicyInfo {
        return PrivacyPolicyInfo(
            name = json.name,
            content = json.content,
            popupTitle = json.popup_title,
            popupMessage = json.popup_message
        )
    }
}
