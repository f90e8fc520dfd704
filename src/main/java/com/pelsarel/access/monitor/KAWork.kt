package com.pelsarel.access.monitor

import android.content.Context
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.WatchService
import com.pelsarel.filecontrolmanager.FMApplication
import java.util.concurrent.TimeUnit

/**
 * Keeps the file monitor alive: a periodic work that starts the path watcher again if the process
 * was restarted without it.
 */
class KAWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        WatchService.start()
        return Result.success()
    }

    companion object {
        private const val NAME = "ka_work"

        fun start() {
            val request = PeriodicWorkRequest.Builder(KAWork::class.java, 15, TimeUnit.MINUTES).build()
            val context = FMApplication.getInstance()
            // WorkManager's startup provider sets it up before the app starts; where no provider
            // has run, it is set up here with the defaults.
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context, Configuration.Builder().build())
            }
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
