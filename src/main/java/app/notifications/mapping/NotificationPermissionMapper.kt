/*
 * Stateless converter that turns a NotificationPermissionJson into the domain
 * NotificationPermission, copying uuid and mapping the JSON name to title.
 */
package app.notifications.mapping

import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson
import converter.Converter
import com.mitanix.feature_profile.domain.entity.NotificationPermission

internal object NotificationPermissionMapper : Converter<NotificationPermission, NotificationPermissionJson> {

    /**
     * A null enabled flag is read as false.
     */
    override fun convert(json: NotificationPermissionJson): NotificationPermission =
        NotificationPermission(
            uuid = json.uuid,
            enabled = json.enabled ?: false,
            title = json.name,
        )

}
