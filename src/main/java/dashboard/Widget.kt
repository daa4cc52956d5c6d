/*
 * A widget entry pairs a type with an optional layout; order and isLast are mutable and default to
 * 0 and false.
 */
package dashboard

import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson

data class Widget(
    val name: WidgetTypeJson,
    val layout: WidgetLayoutJson?,
    var order: Int = 0,
    var isLast: Boolean = false
)
