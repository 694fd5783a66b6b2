// Stand-in for androidx.core FileProvider's path strategy (authority and named roots), under the name the code calls.
package providers;

import java.util.HashMap;

public final class ProviderConfig {
    public final String authority;
    /** Root name to canonical directory (File). */
    public final HashMap roots = new HashMap();

    public ProviderConfig(String authority) {
        this.authority = authority;
    }
}
