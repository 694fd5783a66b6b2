// Stand-in for coroutines' awaitClose, under the name the code calls.
package app.flows

import app.channels.StateFlowSource
import kotlinx.coroutines.channels.awaitClose

object FlowCollectors {
    suspend fun suspendUntilClosed(source: StateFlowSource, onClose: () -> Unit) = source.awaitClose(onClose)
}
