/*
 * A DataSource of CtLog values that declares no members of its own.
 */
package garmeza.source

import com.babylon.certificatetransparency.datasource.DataSource
import ctlog.CtLog

interface CtLogDataSource : DataSource<CtLog> {
}
