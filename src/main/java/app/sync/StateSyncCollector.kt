/*
 * Adds a subscriber to the owner's state machine under its lock, then suspends while collecting
 * sourceFlow until it closes.
 */
package app.sync

import app.callbacks.SyncStateCollector
import app.channels.StateFlowSource
import app.flows.FlowCollectors
import app.logging.DebugLogger
import app.tracking.StateMachineLog

class StateSyncCollector(private val owner: SyncViewModel) {

    suspend operator fun invoke(sourceFlow: StateFlowSource) {
        val subscriber = StateSubscriber(owner, sourceFlow)
        val machine = owner.stateMachine
        // The first subscriber reads the initial state and starts observing; every new one gets the current state.
        synchronized(machine.lock) {
            // When add returns false because the subscriber is already present, no state is
            // delivered and observing is not restarted.
            if (machine.subscribers.add(subscriber)) {
                if (machine.subscribers.size == 1) {
                    machine.state = machine.computeState()
                    DebugLogger.get().debug(StateMachineLog.TAG, "${machine.javaClass.simpleName}: initial state = ${machine.state}")
                    machine.startObserving()
                }
                subscriber.accept(machine.state)
            }
        }
        // Runs after the synchronized block, because it suspends until sourceFlow closes.
        FlowCollectors.suspendUntilClosed(sourceFlow, SyncStateCollector(owner, 1, subscriber))
    }
}
