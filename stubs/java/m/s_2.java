// Stand-in for androidx SavedStateRegistry, under the name the code calls.
package m;

import java.util.HashMap;

public final class s_2 {
    public final HashMap<String, Object> providers = new HashMap<>();

    public final void e(String key, Object provider) {
        providers.put(key, provider);
    }
}
