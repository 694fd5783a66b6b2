// Stand-in name for coroutines' ProducerScope of the network state; the value is the real ProducerScope.
package app.channels

import kotlinx.coroutines.channels.ProducerScope

typealias StateFlowSource = ProducerScope<Boolean>
