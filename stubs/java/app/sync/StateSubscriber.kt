// Stand-in for WorkManager's constraint listener: pushes each network state into the waiting flow.
package app.sync

import app.channels.StateFlowSource

class StateSubscriber(owner: SyncViewModel, private val sourceFlow: StateFlowSource) {
    fun accept(state: Boolean) {
        sourceFlow.trySend(state)
    }
}
