// Stand-in for kotlin's CoroutineContext.plus, under the name the code calls.
package flow;

import kotlin.coroutines.CoroutineContext;

public final class FlowCollectors {
    public static CoroutineContext withContext(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }
}
