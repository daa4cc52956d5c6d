/*
 * A param/data pair linked to a LogItem by logItemId.
 */
package app.log.model

import java.util.UUID

data class LogExtraItem constructor(
    val id: String = UUID.randomUUID().toString(),

    var logItemId: String,

    val param: String, val data: String
)
