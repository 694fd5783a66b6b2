// Stand-in for kotlinx.coroutines' Dispatchers object, under the name the code calls.
package coroutines;

import kotlinx.coroutines.Dispatchers;

public final class Coroutines {
    public static final Dispatchers dispatchers = Dispatchers.INSTANCE;
}
