/*
 * Static helpers around platform back and package APIs. One registers a back callback at priority
 * 1000000, above the default of 0. One builds ResolveInfoFlags with no flag bits. One casts an
 * object to OnBackInvokedCallback, throwing ClassCastException on any other type.
 */
package app.callback.handlers;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackInvokedApi {
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, c.x_2 callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static PackageManager.ResolveInfoFlags createEmptyResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static OnBackInvokedCallback asBackInvokedCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
