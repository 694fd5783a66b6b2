/*
 * Proxy selector that sends every URI straight to its destination by offering only Proxy.NO_PROXY.
 * It is exposed as one shared INSTANCE.
 */
package proxy;

import com.google.android.gms.internal.play_billing.T_2;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override // java.net.ProxySelector
    public final List select(URI uri) {
        // A null URI is rejected with IllegalArgumentException, as ProxySelector.select requires.
        if (uri == null) {
            throw new IllegalArgumentException("uri must not be null");
        }
        return T_2.K(Proxy.NO_PROXY);
    }

    @Override // java.net.ProxySelector
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
    }
}
