// Stand-in for WorkManager's network state tracker: the default network's connected state and its subscribers.
package app.sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

class NetworkStateMachine(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val lock = Any()
    val subscribers = LinkedHashSet<StateSubscriber>()
    var state = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = update(true)

        override fun onLost(network: Network) = update(false)
    }

    @Suppress("DEPRECATION")
    fun computeState(): Boolean = connectivity.activeNetworkInfo?.isConnected == true

    fun startObserving() {
        connectivity.registerDefaultNetworkCallback(callback)
    }

    fun remove(subscriber: StateSubscriber) {
        synchronized(lock) {
            if (subscribers.remove(subscriber) && subscribers.isEmpty()) {
                connectivity.unregisterNetworkCallback(callback)
            }
        }
    }

    private fun update(connected: Boolean) {
        synchronized(lock) {
            // Told even when unchanged, on the callback thread; WorkManager's tracker skips an
            // unchanged state and tells listeners on the main thread.
            state = connected
            // A copy: a subscriber may unsubscribe while it is told.
            subscribers.toList().forEach { it.accept(connected) }
        }
    }
}
