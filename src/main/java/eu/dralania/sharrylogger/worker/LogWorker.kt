/*
 * Uploads every stored log entry in one request and removes the sent entries from the database
 * only after the server accepts them. createRequest builds a one-time request that WorkManager
 * holds until a network connection exists. doWork then reads all logs through DralaniaLogger's
 * DAO, maps each one with LogItemMapper, wraps the result in SendLogsRequestJson and blocks on
 * execute() for the response.
 */
package eu.dralania.sharrylogger.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.json.request.SendLogsRequestJson
import mapper.LogItemMapper
import app.log.model.LogPayload

/**
 * Worker for sending logs to server once there is internet connection available.
 */
class LogWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        // Only send logs when there are any in db
        val logs = DralaniaLogger.logDaoInstance.allLogs
        if (logs.isNotEmpty()) {

            val preparedLogsToSend = logs.map(LogItemMapper::map)
            val sendLogsRequestJson = SendLogsRequestJson(SendLogsRequestJson.LogsRequestJson(preparedLogsToSend))

            // Send logs and delete from db if was successful
            val logSendingSuccess = DralaniaLogger.logApiInstance.sendLogs(sendLogsRequestJson)
                .execute()
                .isSuccessful

            // An unsuccessful response returns failure, not retry, so this request ends and the
            // logs stay in the database.
            return if (logSendingSuccess) {
                // Deletes only the items from the list that was read and sent, not whatever else
                // the table holds by now.
                DralaniaLogger.logDaoInstance.deleteLogs(logs.map(LogPayload::logItem))
                Result.success()
            } else {
                Result.failure()
            }
        } else {
            return Result.success()
        }

    }

    companion object {

        /**
         * Shared by every request this object builds; a connected network is required before
         * WorkManager starts the worker.
         */
        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        fun createRequest() = OneTimeWorkRequest.Builder(LogWorker::class.java)
            .setConstraints(constraints)
            .addTag("eventLogWorker")
            .build()
    }

}
