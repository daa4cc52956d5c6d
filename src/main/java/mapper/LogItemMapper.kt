package mapper

import app.log.model.LogPayload
import eu.dralania.sharrylogger.json.entity.LogItemJson
import org.joda.time.DateTime

/**
 * A stored log entry to the JSON the log endpoint takes; the timestamp is sent as ISO 8601.
 */
object LogItemMapper {
    fun map(payload: LogPayload): LogItemJson = LogItemJson(
        user_id = payload.logItem.userId,
        subcomponent = payload.logItem.subComponent.name,
        timestamp = DateTime(payload.logItem.timestamp).toString(),
        level = payload.logItem.level.name,
        message = payload.logItem.message,
        extras = payload.logExtraItems.associate { it.param to it.data },
    )
}
