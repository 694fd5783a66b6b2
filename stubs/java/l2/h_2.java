// Stand-in for kotlin's Result.exceptionOrNull, under the name the code calls.
package l2;

import kotlin.Result;

public final class h_2 {
    public static Throwable a(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
