// Stand-in for WorkManager's Constraints, under the name the code calls; the scheduler enforces only the network type.
package y0;

import java.util.Set;

public final class e_2 {
    public final H0.g_2 networkRequest;
    public final x_2 networkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    public final long triggerUpdateDelay;
    public final long triggerMaxDelay;
    public final Set triggers;

    public e_2(H0.g_2 networkRequest, x_2 networkType, boolean requiresCharging, boolean requiresDeviceIdle,
            boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long triggerUpdateDelay,
            long triggerMaxDelay, Set triggers) {
        this.networkRequest = networkRequest;
        this.networkType = networkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.triggerUpdateDelay = triggerUpdateDelay;
        this.triggerMaxDelay = triggerMaxDelay;
        this.triggers = triggers;
    }
}
