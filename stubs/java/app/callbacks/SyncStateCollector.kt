// Stand-in for the network flow's close action (kind 1): unsubscribes the listener from the state machine.
package app.callbacks

import app.sync.StateSubscriber
import app.sync.SyncViewModel

class SyncStateCollector(private val owner: SyncViewModel, kind: Int, private val subscriber: StateSubscriber) : () -> Unit {
    init {
        require(kind == 1) { "Unsupported close action $kind" }
    }

    override fun invoke() {
        owner.stateMachine.remove(subscriber)
    }
}
