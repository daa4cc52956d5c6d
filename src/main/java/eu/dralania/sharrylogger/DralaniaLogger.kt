/*
 * Buffers app log events in an encrypted local database and schedules a WorkManager job to upload
 * them. init must run first: it fills the notNull delegates that the lazy API client and database
 * read, and enqueues the unique upload work. logEvent stores each event through persistLog on an
 * IO coroutine. For ERROR or CRITICAL levels it also enqueues the upload again, which the KEEP
 * policy ignores while a job of that name is still pending.
 */
package eu.dralania.sharrylogger

import android.content.Context
import androidx.annotation.Keep
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import eu.dralania.sharrylogger.database.LogDao
import logstore.createLogDatabase
import eu.dralania.sharrylogger.api.LogApi
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.sharrylogger.worker.LogWorker
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.log.model.LogExtraItem
import app.log.model.LogItem
import app.network.logging.LoggingNetworkFactory.createLogApi
import app.network.logging.LoggingNetworkFactory.createLoggingClient

@Keep
object DralaniaLogger {

    /**
     * Delegates.notNull throws IllegalStateException if this is read before init assigns it; the
     * same holds for the other notNull fields.
     */
    internal var apiToken by Delegates.notNull<String>()
        private set

    internal var enableHttpLogs by Delegates.notNull<Boolean>()
        private set

    /**
     * Held weakly, so getContext throws once the referenced context has been garbage collected.
     */
    private var context by Delegates.notNull<WeakReference<Context>>()

    private var version by Delegates.notNull<String>()

    private var packageName by Delegates.notNull<String>()

    internal var databaseEncryptionKey by Delegates.notNull<String>()
        private set

    /**
     * Built once on first access, so a later init with a different token or logging flag does not
     * change the client already created.
     */
    val logApiInstance: LogApi by lazy {
        createLogApi(createLoggingClient(getContext(), apiToken, enableHttpLogs))
    }

    /**
     * Also created once, with the encryption key current at first access.
     */
    val logDaoInstance: LogDao by lazy {
        createLogDatabase(getContext(), databaseEncryptionKey)
    }

    internal fun getContext(): Context {
        return context.get()
            ?: throw IllegalStateException("Dralania log library has lost application context")
    }

    internal fun persistLog(
        userUuid: String?,
        component: LogComponent,
        level: LogLevel,
        type: KibanaMessageType,
        extras: Map<String, String>?
    ) {
        // A null userUuid is stored as an empty userId.
        val logItem = LogItem(
            userId = userUuid ?: "",
            subComponent = component,
            timestamp = System.currentTimeMillis(),
            level = level,
            message = type.getMessage(),
            version = version,
            packageName = packageName
        )
        logDaoInstance.insert(logItem)

        // Only a null map skips the extras insert; an empty map still passes an empty list to
        // insertExtras.
        if (extras != null) {
            logDaoInstance.insertExtras(
                extras.map { (key, value) ->
                    LogExtraItem(
                        logItemId = logItem.id,
                        param = key,
                        data = value
                    )
                }
            )
        }
    }

    fun init(
        context: Context,
        apiToken: String,
        enableHttpLogs: Boolean = false,
        version: String,
        databaseEncryptionKey: String
    ) {
        this.context = WeakReference(context)
        this.apiToken = apiToken
        this.enableHttpLogs = enableHttpLogs
        this.version = version
        this.packageName = context.applicationContext.packageName
        this.databaseEncryptionKey = databaseEncryptionKey
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                LogWorker::class.java.simpleName,
                ExistingWorkPolicy.KEEP,
                LogWorker.createRequest()
            )
    }

    fun logEvent(
        userUuid: String,
        component: LogComponent,
        level: LogLevel,
        kibanaMessageType: KibanaMessageType
    ) {
        logEvent(userUuid, component, level, kibanaMessageType, emptyMap())
    }

    fun logEvent(
        userUuid: String,
        component: LogComponent,
        level: LogLevel,
        kibanaMessageType: KibanaMessageType,
        extras: Map<String, String> = emptyMap()
    ) {
        // Fire-and-forget: the call returns before the row is stored, so the upload enqueued below
        // can start before this event is in the database.
        GlobalScope.launch(Dispatchers.IO) {
            persistLog(userUuid, component, level, kibanaMessageType, extras)
        }
        // Only these two levels request an immediate upload; lower levels rely on work that init
        // has already scheduled.
        if (listOf(LogLevel.ERROR, LogLevel.CRITICAL).contains(level)) {
            WorkManager.getInstance(getContext())
                .enqueueUniqueWork(
                    LogWorker::class.java.simpleName,
                    ExistingWorkPolicy.KEEP,
                    LogWorker.createRequest()
                )
        }
    }
}
