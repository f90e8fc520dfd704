package app.core

import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner

object LogFormat{
    
    /**
     * Logs [s] for [task] in [queue] at level FINE.
     */
    fun log(task: Task, queue: TaskQueue, s: String) {
        logLine(task, queue, s)
    }
    
    /**
     * Formats a duration given in nanoseconds as rounded seconds, milliseconds or microseconds,
     * right-aligned to six characters.
     */
    fun formatDuration(l: Long) : String {
        val s : String
        // Rounds to the nearest unit, away from zero for negatives. For example, 1,500,000 ns
        // gives (1,500,000 + 500,000) / 1,000,000 = 2, shown as "  2 ms". The 999500 bounds move
        // values that would round to 1000 into the next unit.
        if(l <= -999500000)  s = ((l - 500000000) / 1000000000).toString() + " s "
        else if(l <= -999500) s = ((l - 500000) / 1000000).toString() + " ms"
        else if(l <= 0) s = ((l - 500) / 1000).toString() + " µs"
        else if(l < 999500) s = ((l + 500) / 1000).toString() + " µs"
        else if(l < 999500000) s = ((l + 500000) / 1000000).toString() + " ms"
        else s = ((l + 500000000) / 1000000000).toString() + " s "
        return java.lang.String.format("%6s", s)
    }
    
    private fun logLine(task: Task, queue: TaskQueue, s: String) {
        TaskRunner.logger.fine("$queue ${"%-22s".format(s)}: ${task.name}")
    }
}
