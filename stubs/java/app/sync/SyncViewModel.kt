// Stand-in for WorkManager's network constraint controller: waits for a connected default network.
package app.sync

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SyncViewModel(context: Context) {
    val stateMachine = NetworkStateMachine(context)

    /** Runs [r] once the default network is connected, at once when it already is. */
    fun awaitConnected(r: Runnable): Job = CoroutineScope(Dispatchers.Unconfined).launch {
        callbackFlow<Boolean> { StateSyncCollector(this@SyncViewModel)(this) }.first { it }
        r.run()
    }
}
