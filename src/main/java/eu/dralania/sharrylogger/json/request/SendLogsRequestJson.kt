package eu.dralania.sharrylogger.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import eu.dralania.sharrylogger.json.entity.LogItemJson

/**
 * After encoding SendLogsRequestJson into Json it will look like this:
 * ```
 * {
 *  "data": {
 *      "logs": [
 *          {
 *          "user_id": "String",
 *          "subcomponent": "String",
 *          "timestamp": "String",
 *          "level": "String",
 *          "message": "String",
 *          "extras": {
 *              "String": "String"
 *              }
 *            }
 *          ]
 *        }
 *      }
 *
 * ```
 */
@Keep
@JsonClass(generateAdapter = true)
data class SendLogsRequestJson(val data: LogsRequestJson) {

  /**
   * The nested wrapper puts the log list under "data"."logs". It is generated and kept separately,
   * so it needs its own annotations.
   */
  @Keep
  @JsonClass(generateAdapter = true)
  data class LogsRequestJson(val logs: List<LogItemJson>)
}
