// Stand-in for WorkManager's Logger debug output, handed on to android.util.Log.
package app.logging

import android.util.Log

object DebugLogger {
    fun get() = this

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
